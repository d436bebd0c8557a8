package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.Recurso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Métodos utilitários para operações envolvendo 
 * fluxos I/O.
 *
 */
public class IOUtil {

	private static final Logger logger = LoggerFactory.getLogger(IOUtil.class); 
	
	private IOUtil() {
		// Evita instanciação
	}
	
	/**
	 * Copia o conteúdo de um stream em outro.
	 *
	 * @param in O stream de input.
	 * @param out O stream de output.
	 */
	public static void copiaStreams(InputStream in, OutputStream out) 
		throws IOException {
		
		// Neither stream is closed or flushed here; the caller owns both.
		byte[] buffer = new byte[4096];
		int n = 0;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
	
	/**
	 * Copia o conteúdo de um reader para um writer.
	 *
	 * @param in O reader de entrada.
	 * @param out O writer de saída.
	 */
	public static void copiaReaderWriter(Reader in, Writer out) 
		throws IOException {
		
		
		// Line-based copy: println writes the platform line separator, so line endings are
		// normalised and a final line gains a terminator. Neither side is closed.
		BufferedReader rd = new BufferedReader(in);
        PrintWriter wr = new PrintWriter(out);
        String s;
        while ((s = rd.readLine()) != null) {
        	wr.println(s);
        }
        // PrintWriter reports no write errors by throwing, so a failure on out does not reach the
        // caller; the flush pushes data into out.
        wr.flush();
	} 
	
	/**
	 * Le todo o conteúdo da do stream para 
	 * um array de {@code byte}.
	 *
	 * @param in O stream. 
	 * @return O array.
	 */
	public static byte[] leParaArray(InputStream in) 
		throws IOException {
		
		// The whole stream is held in memory; the input is not closed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copiaStreams(in, baos);
		// Closing a ByteArrayOutputStream has no effect; the bytes stay readable.
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * Le todo o conteúdo do leitor em uma  
	 * {@link String} e o resultado 
	 * retornado em forma de String.
	 *
	 * @param reader O leitor. 
	 * @return A String resultante. 
	 */
	public static String leParaString(Reader reader) 
		throws IOException {
		
		
		// Every line, the last included, ends in '\n', so "a\r\nb" comes back as "a\nb\n"; empty
		// input gives "". The reader is not closed.
		BufferedReader buf = new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();
		String s;
		while ((s = buf.readLine()) != null) {
			sb.append(s).append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * Le todo o conteúdo do stream para uma  
	 * {@link String}.
	 *
	 * @param in O stream. 
	 * @return A String resultante. 
	 * 
	 * @see #leParaString(InputStream, String)
	 */
	public static String leParaString(InputStream in) 
		throws IOException {
		
		// Retorna chamando o método padrão
		return leParaString(in, "UTF-8");
	}
	
	/**
	 * Le todo o conteúdo do stream para uma  
	 * {@link String} e o resultado 
	 * retornado em forma de String. A codificação
	 * do stream é identificada pelo {@code charsetName}
	 * 
	 * <br><br>
	 * <strong>Atenção</strong>: este método nunca fecha 
	 * o stream de entrada.
	 *
	 * @param in O stream. 
	 * @param charsetName O nome da codificação.
	 * @return A String resultante. 
	 * @throws UnsupportedEncodingException Se o charsetName não for suportado.
	 */
	public static String leParaString(InputStream in, 
			String charsetName) 
		throws IOException {
		
		// Chama o método padrão
		return leParaString(new InputStreamReader(in, 
				charsetName));
	}
	
	/**
	 * Cria um {@link Recurso} para o arquivo.
	 *
	 * @param file O arquivo.
	 * @return O recurso.
	 */
	public static Recurso criaRecurso(final File file) {
		return new Recurso() {
			public InputStream getInputStream() throws IOException {
				// A new stream is opened on every call, so each consumer reads from the start and
				// must close its own stream.
				return new FileInputStream(file);
			}
		};
	}
	
	/**
	 * Cria um Writer UTF-8 para o arquivo.
	 * @param file O file.
	 * @return O writer.
	 */
	public static Writer criaWriter(File file) 
		throws UnsupportedEncodingException, FileNotFoundException {
		
		
		// The file is created or truncated right away; the caller must close the writer.
		return new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
	}

	/**
	 * Fecha o stream, sem necessidade de posterior verificação 
	 * da exception checked. Esta é logada, evitando poluição
	 * no código cliente.
	 *
	 * @param in O stream a ser fechado.
	 */
	public static void fecha(InputStream in) {
		// Guarded return
		if (in == null)
			return;
		
		// Tenta fechar
		try {
			// Null is ignored and close failures are only logged, so this can sit in a finally
			// block without hiding an earlier exception.
			in.close();
		} catch (IOException e) {
			logger.error("Erro ao fechar o stream de entrada.", e);
		}
	}
	
	/**
	 * Fecha o stream, sem necessidade de posterior verificação 
	 * da exception checked. Esta é logada, evitando poluição
	 * no código cliente. Quando há uma exceção ao finalizar
	 * o stream, uma {@link RuntimeIOException} é lançada.
	 *
	 * @param out O stream a ser fechado.
	 */
	public static void fecha(OutputStream out) {
		// Guarded return
		if (out == null)
			return;
		
		// Tenta fechar
		boolean finalizou = false;
		// A flush failure means data may not have reached the target, so it is rethrown; a close
		// failure after a good flush is only logged.
		try {
			out.flush();
			finalizou = true;
			out.close();
		} catch (IOException e) {
			if (!finalizou) {
				fecha((AutoCloseable) out);
				throw new RuntimeIOException("Erro ao finalizar o stream de saída.", e);
			}
			
			logger.error("Erro ao fechar o stream de saída.", e);
		}
	}
	
	/**
	 * Fecha o {@link AutoCloseable}, sem necessidade de posterior verificação 
	 * da exception checked. Esta é logada, evitando poluição
	 * no código cliente.
	 *
	 * @param closeable O AutoCloseable.
	 */
	public static void fecha(AutoCloseable closeable) {
		// Guarded return
		if (closeable == null)
			return;
		
		// Tenta fechar
		try {
			// Exception is caught because AutoCloseable.close declares it; runtime exceptions are
			// swallowed as well.
			closeable.close();
		} catch (Exception e) {
			logger.error("Erro ao fechar o AutoCloseable.", e);
		}
	}
	
	/**
	 * Fecha o Reader, sem necessidade de posterior verificação 
	 * da exception checked. Esta é logada, evitando poluição
	 * no código cliente.
	 * 
	 * @param reader O leitor.
	 */
	public static void fecha(Reader reader) {
		// Guarded return
		if (reader == null)
			return;
		
		// Fecha
		try {
			reader.close();
		} catch (IOException e) {
			logger.error("Erro ao fechar o leitor.", e);
		}
	}
	
	/**
	 * Fecha o writer, sem necessidade de posterior verificação 
	 * da exception checked. Esta é logada, evitando poluição
	 * no código cliente. Quando há uma exceção ao finalizar
	 * o writer, uma {@link RuntimeIOException} é lançada.
	 *
	 * @param writer O writer.
	 */
	public static void fecha(Writer writer) {
		// Guarded return
		if (writer == null)
			return;
		
		// Tenta fechar
		boolean finalizou = false;
		// Same flush-then-close rule as the OutputStream overload.
		try {
			writer.flush();
			finalizou = true;
			writer.close();
		} catch (IOException e) {
			if (!finalizou) {
				fecha((AutoCloseable) writer);
				throw new RuntimeIOException("Erro ao finalizar o stream de saída.", e);
			}
			
			logger.error("Erro ao fechar o stream de saída.", e);
		}
	}
}
