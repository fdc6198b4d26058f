package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Stand-in for WindowBuilder's ResourceManager: images from a bundle by its symbolic name, each
 * created once.
 */
public class ResourceManager {
	private static final Map<String, Image> images = new HashMap<>();
	
	public static ImageDescriptor getPluginImageDescriptor(String symbolicName, String path){
		return AbstractUIPlugin.imageDescriptorFromPlugin(symbolicName, path);
	}
	
	public static synchronized Image getPluginImage(String symbolicName, String path){
		return images.computeIfAbsent(symbolicName + "/" + path, key -> {
			ImageDescriptor descriptor = getPluginImageDescriptor(symbolicName, path);
			return descriptor == null ? null : descriptor.createImage();
		});
	}
}
