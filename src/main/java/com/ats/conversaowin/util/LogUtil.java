/*
 * Buffers log entries in one static list shared by all callers and writes them to a file without
 * adding newlines, emptying the buffer only after a write succeeds.
 */
package com.ats.conversaowin.util;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LogUtil {

	private static final List<String> stringLog = new LinkedList<String>();

	private static final String caminhoLog = "./HistoricoConversao.log";

	public static void addLog(String log) {
		stringLog.add(log);
	}

	public static void salvaTxtHistorico() {
		salvaTxtHistorico(caminhoLog, true);
	}

	public static void salvaTxtHistorico(String caminho, Boolean append) {
		try {
			FileWriter arquivo;
			arquivo = new FileWriter(caminho, append);
			try {
				for (String s : stringLog) {
					arquivo.write(s);
				}
			} finally {
				arquivo.close();
			}
			// This runs only after the writer closes without error, so a failed write keeps the
			// entries for the next save.
			stringLog.clear();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Método que adiciona 1 registro e logo em seguida salva o 'buffer' no .log
	public static void salvaHistorico(String historico) {
		stringLog.add(historico);
		salvaTxtHistorico(caminhoLog, true);
	}

	public static void limpaHistorico() {
		stringLog.clear();
		// Because the buffer was just emptied, append false truncates the log file to zero length.
		salvaTxtHistorico(caminhoLog, false);
	}
}
