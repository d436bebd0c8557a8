package com.ats.framework.view.helper.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlResponseWriterImpl;

/**
 * Implementação de um {@link HtmlResponseWriterImpl} cuja finalidade é
 * capturar em um <i>buffer</i> todo o conteúdo escrito neste <i>writer</i>,
 * usando o tipo de conteúdo e a codificação do <i>writer</i> original.<br>
 * <br>
 * Para instanciar, utilize o {@link #getInstance(ResponseWriter, Writer)}.<br>
 * <br>
 * Após a chamada ao método {@link #toString()} o comportamento deste
 * {@link ResponseWriter} é indefinido, ou seja, após esta chamada
 * qualquer consequência gerada pela chamada de métodos provindos da
 * {@link HtmlResponseWriterImpl} é inválido.
 */
public class HtmlBufferResponseWriterWrapper extends HtmlResponseWriterImpl {

    public ResponseWriter getInitialWriter() {
        return this.initialWriter;
    }

    public static HtmlBufferResponseWriterWrapper getInstance(ResponseWriter initialWriter) {
        StringWriter bufferWriter = new StringWriter();
        return getInstance(initialWriter, bufferWriter);
    }

    public static HtmlBufferResponseWriterWrapper getInstance(ResponseWriter initialWriter, Writer bufferWriter) {
        // Every write made by the superclass goes through this PrintWriter into bufferWriter.
        // Autoflush only fires on println, printf and format, so flush() or toString() is still
        // needed before the buffer holds everything.
        PrintWriter wrapperWriter = new PrintWriter(bufferWriter, true);
        return new HtmlBufferResponseWriterWrapper(initialWriter, bufferWriter, wrapperWriter);
    }

    private HtmlBufferResponseWriterWrapper(ResponseWriter initialWriter, Writer bufferWriter, PrintWriter wrapperWriter) {
        // A null initialWriter is accepted; the superclass then receives null for both content
        // type and encoding.
        super(wrapperWriter,
                initialWriter == null ? null : initialWriter.getContentType(),
                initialWriter == null ? null : initialWriter.getCharacterEncoding());
        this.bufferWriter = bufferWriter;
        this.wrapperWriter = wrapperWriter;
        this.initialWriter = initialWriter;
    }

    /**
     * Fecha o writer interno e retorna todo o conteúdo HTML
     * acumulado no buffer.
     */
    @Override
    public String toString() {
        // Flush before close so pending content reaches bufferWriter. After this, writes through
        // the PrintWriter are dropped without an exception, because PrintWriter only sets its
        // error flag.
        this.wrapperWriter.flush();
        this.wrapperWriter.close();
        return this.bufferWriter.toString();
    }

    /**
     * Envia para o buffer os dados acumulados neste writer.
     */
    @Override
    public void flush() throws IOException {
        // The superclass is flushed first so whatever it still holds reaches wrapperWriter before
        // that is pushed into the buffer.
        super.flush();
        this.wrapperWriter.flush();
    }

    /**
     * Fecha este writer e o writer interno que escreve no buffer.
     */
    @Override
    public void close() throws IOException {
        super.close();
        // Closing the PrintWriter also closes bufferWriter. For a StringWriter that close has no
        // effect, so its content stays readable.
        this.wrapperWriter.close();
    }

    private Writer bufferWriter;
    private PrintWriter wrapperWriter;
    private ResponseWriter initialWriter;
}
