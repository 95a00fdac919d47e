/*
 * Console logger with three categories, trace, codec and transaction, each switched by its own
 * static flag that starts as true.
 */
package ra.genius.talk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

	private static boolean trace = true;

	private static boolean codec = true;

	private static boolean transaction = true;

	public static void trace(Object pObject) {
		Date date = new Date();
		// Only trace output carries a timestamp banner; a new formatter is built on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
		if (trace) {
			System.out.println("===============================================["+sdf.format(date) + "]");
			// Exceptions print their stack trace instead of their string value.
			if (pObject instanceof Exception) {
				((Exception) pObject).printStackTrace();
			} else {
				System.out.println(String.valueOf(pObject));
			}
		}
	}

	public static void traceln(Object pObject) {
		if (trace) {
			System.out.println(String.valueOf(pObject));
		}
	}

	public static void codec(Object pObject) {
		if (codec) {
			// Codec and transaction lines are prefixed with their category name.
			System.out.println("Codec - " + pObject);
		}
	}

	public static void transaction(Object pObject) {
		if (transaction) {
			System.out.println("Transaction - " + pObject);
		}
	}
}
