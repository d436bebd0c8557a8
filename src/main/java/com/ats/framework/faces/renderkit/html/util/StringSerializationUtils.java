/*
 * Turns an object into text and back. objetoParaString writes the object with Java serialization
 * through GZIP and encodes the bytes as MIME Base64, and stringParaObjeto undoes those steps in
 * reverse order. Any exception, including a class rejected by the deserialization filter, is
 * rethrown as a RuntimeException carrying the original cause.
 */
package com.ats.framework.faces.renderkit.html.util;

import com.ats.framework.util.ClassUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import java.util.Base64;

public class StringSerializationUtils {
    
    public static String objetoParaString(Object o) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream zout = new GZIPOutputStream(bout);
            ObjectOutputStream oout = new ObjectOutputStream(zout);
            oout.writeObject(o);
            // Closing the object stream also closes the GZIP stream, which writes its trailer;
            // reading bout before this would give incomplete data.
            oout.close();
            // The MIME encoder splits the output into lines, which the MIME decoder in
            // stringParaObjeto ignores.
            return Base64.getMimeEncoder().encodeToString(bout.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    
    public static Object stringParaObjeto(String s) {
        try {
            byte[] dados = Base64.getMimeDecoder().decode(s);
            InputStream in = new ByteArrayInputStream(dados);
            try (GZIPInputStream zin = new GZIPInputStream(in);
                 ObjectInputStream oin = new ObjectInputStream(zin)) {
                // The filter is set before readObject so every class in the stream is checked
                // against ClassUtil.FILTRO_DESSERIALIZACAO.
                oin.setObjectInputFilter(ClassUtil.FILTRO_DESSERIALIZACAO);
                return oin.readObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);    
        }
    }
}
