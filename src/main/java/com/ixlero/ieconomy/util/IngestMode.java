/*
 * The two storage backends that DataCommunicator switches on.
 */
package com.ixlero.ieconomy.util;

public enum IngestMode {
	SQLITE, MYSQL5;
}
