package com.telmeno.helpers;

import java.io.File;

public class FileHelper {

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
