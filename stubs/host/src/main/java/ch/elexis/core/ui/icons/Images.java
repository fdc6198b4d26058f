package ch.elexis.core.ui.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Stand-in for the Elexis host: its icons, each a blank placeholder.
 */
public enum Images {
	IMG_ACHTUNG, IMG_ARROWDOWN, IMG_ARROWUP, IMG_BULLET_GREEN, IMG_BULLET_RED, IMG_BULLET_YELLOW,
	IMG_CLEAR, IMG_DELETE, IMG_FILTER, IMG_FRAU, IMG_IMPORT, IMG_MANN, IMG_NEW, IMG_NEXT,
	IMG_PREVIOUS, IMG_TICK;
	
	private static Image blank;
	
	public ImageDescriptor getImageDescriptor(){
		return ImageDescriptor.createFromImageDataProvider(zoom -> {
			ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] {
				new RGB(255, 255, 255), new RGB(0, 0, 0)
			}));
			data.transparentPixel = 0;
			return data;
		});
	}
	
	/**
	 * All constants share one blank image; in the Elexis host each has its own icon.
	 */
	public synchronized Image getImage(){
		if (blank == null) {
			blank = getImageDescriptor().createImage();
		}
		return blank;
	}
}
