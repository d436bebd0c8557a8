/*
 * Names report downloads. getMime maps a report format to its MIME type. getFileName builds a file
 * name from the report's identity, the current local time and the format as extension, with an
 * optional .zip suffix.
 */
package com.ats.relatorio.util;

import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.StringUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportFileUtil {
	public static final String MIME_PDF = "application/pdf";
	public static final String MIME_HTML = "text/html";
	public static final String MIME_XML = "text/xml";
	public static final String MIME_RTF = "application/rtf";
	public static final String MIME_TXT = "text/plain";
	/**
	 * CSV shares the Excel MIME type with XLS.
	 */
	public static final String MIME_CSV = "application/vnd.ms-excel";
	public static final String MIME_XLS = "application/vnd.ms-excel";
	public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	public static final String MIME_ZIP = "application/zip";

	public static String getMime(FormatoRelatorio formato) {
		switch (formato) {
		case CSV:
			return MIME_CSV;
		case HTML:
			return MIME_HTML;
		case PDF:
			return MIME_PDF;
		case RTF:
			return MIME_RTF;
		case TXT:
			return MIME_TXT;
		case XML:
			return MIME_XML;
		case XLS:
			return MIME_XLS;
		// XLSX and ZIP have constants but no case here, so those formats give null; a null formato
		// throws NullPointerException.
		default:
			return null;
		}
	}

	public static String getFileName(Relatorio rel, FormatoRelatorio formato, boolean zipped) {
		return getFileName(rel, formato.toString(), zipped);
	}

	public static String getFileName(Relatorio rel, String formato, boolean zipped) {
		StringBuffer sb = new StringBuffer();

		// With a null report or a null id there is no prefix, only the timestamp and the
		// extension.
		if (rel != null && rel.getId() != null) {
			String identificacao;

			// When PersistentUtil.isNovo reports the report as new, the prefix comes from its text
			// fields; otherwise it comes from its id.
			if (PersistentUtil.isNovo(rel)) {
				identificacao = StringUtil.coalesce(new String[] {
						rel.getNome(),
						rel.getNomeModelo(),
						rel.getNomeModeloExcel(),
						"sem_nome" });

				// Example: "Vendas por Filial" lowercases to "vendas por filial", whitespace runs
				// become "_" to give "vendas_por_filial", and any character outside a-z, 0-9 and _
				// is removed.
				identificacao = StringUtil.removeAcentos(identificacao).toLowerCase().replaceAll("\\s+", "_").replaceAll(
						"[^a-z0-9_]", "");

				identificacao = com.ats.framework.util.StringUtil.limitaTamanho(identificacao, 32);
			}
			else {
				// Example: id 15, format "PDF" and zipped true give "rel-15-", then the timestamp,
				// then ".pdf.zip".
				identificacao = new StringBuilder("rel-").append(rel.getId()).toString();
			}

			sb.append(identificacao).append('-');
		}

		sb.append(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));

		sb.append('.');
		sb.append(formato.toLowerCase());

		if (zipped) {
			sb.append(".zip");
		}

		return sb.toString();
	}
}
