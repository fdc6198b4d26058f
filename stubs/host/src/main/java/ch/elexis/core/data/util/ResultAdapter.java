package ch.elexis.core.data.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

import ch.rgw.tools.Result;

/**
 * Stand-in for the Elexis host: a Result as an Eclipse status with one child per message.
 */
public class ResultAdapter {
	private static final String PLUGIN_ID = "ch.elexis.standin";
	
	public static IStatus getResultAsStatus(Result<?> result){
		StringBuilder text = new StringBuilder();
		for (Result.Msg msg : result.getMessages()) {
			text.append(text.length() > 0 ? "\n" : "").append(msg.text);
		}
		MultiStatus ret = new MultiStatus(PLUGIN_ID, 0, text.toString(), null);
		for (Result.Msg msg : result.getMessages()) {
			int severity = msg.severity == Result.SEVERITY.OK ? IStatus.OK
					: msg.severity == Result.SEVERITY.WARNING ? IStatus.WARNING : IStatus.ERROR;
			ret.add(new Status(severity, PLUGIN_ID, msg.code, msg.text, null));
		}
		return ret;
	}
}
