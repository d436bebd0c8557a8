/*
 * Lists the output formats that a dynamic report can take.
 */
package com.ats.relatorio.dinamico;

public enum FormatoRelatorio {
	CSV,
	HTML,
	PDF,
	RTF,
	TXT,
	XLS,
	XML;
}
