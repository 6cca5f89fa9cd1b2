/*
 * Enum constants whose toString names serve as map keys for the parsed model name and firmware
 * version.
 */
package com.peltanex.printer;

public enum ResponseKey {
	MODEL_NAME, FW_VERSION,
}
