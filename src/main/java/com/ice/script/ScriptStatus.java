/*
 * Command results: Continue advances, Wait retries next update, and Stop and Error end the script.
 */
package com.ice.script;

public enum ScriptStatus {
	Continue,
	Wait,
	Stop,
	Error;


}
