/*
 * A file filter that keeps a name only when the whole name is "cpu" followed by one or more
 * digits.
 */
package com.ice.engine;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-processor entries of /sys/devices/system/cpu/ ("cpu0", "cpu1", ...) and
 * nothing else ("cpufreq", "cpuidle", "online", ...).
 */
public class CpuFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.getName().matches("cpu[0-9]+");
	}
}
