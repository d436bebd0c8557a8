/*
 * Wraps another XStream driver so that attribute values and text values are encrypted on write and
 * decrypted on read with EncryptionUtil's reversible functions. Each createReader and createWriter
 * overload lets the delegate build the real reader or writer and then wraps it. Node names and
 * attribute names pass through unchanged. Ciphertext is written with its whitespace removed, and
 * the reader decrypts that compacted form.
 */
package com.ats.framework.util.xstream;

import com.ats.framework.exception.EncryptionException;
import com.ats.framework.util.EncryptionUtil;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.ReaderWrapper;
import com.thoughtworks.xstream.io.WriterWrapper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

public class EncryptingStreamDriver implements HierarchicalStreamDriver {

    /**
     * The delegate does all parsing and writing; this driver only transforms the values.
     */
    public EncryptingStreamDriver( HierarchicalStreamDriver delegate ){
        this.delegate = delegate;
    }

    public HierarchicalStreamReader createReader( Reader reader ){
        return new EncryptingStreamReader( delegate.createReader( reader ) );
    }

    public HierarchicalStreamReader createReader( InputStream in ){
        return new EncryptingStreamReader( delegate.createReader( in ) );
    }

    public HierarchicalStreamReader createReader( URL in ){
        return new EncryptingStreamReader( delegate.createReader( in ) );
    }

    public HierarchicalStreamReader createReader( File in ){
        return new EncryptingStreamReader( delegate.createReader( in ) );
    }

    public HierarchicalStreamWriter createWriter( Writer writer ){
        return new EncryptingStreamWriter( delegate.createWriter( writer ) );
    }

    public HierarchicalStreamWriter createWriter( OutputStream out ){
        return new EncryptingStreamWriter( delegate.createWriter( out ) );
    }

    /**
     * Only the two getAttribute variants and getValue are overridden, so other reads pass through
     * unchanged.
     */
    private static class EncryptingStreamReader extends ReaderWrapper {
        protected EncryptingStreamReader( HierarchicalStreamReader reader ){
            super( reader );
        }

        public String getAttribute( int index ){
            return decripta( wrapped.getAttribute( index ) );
        }

        public String getAttribute( String name ){
            return decripta( wrapped.getAttribute( name ) );
        }

        public String getValue(){
            return decripta( wrapped.getValue() );
        }

        /**
         * Null stays null. A decryption failure becomes an XStreamException whose message includes
         * the text that failed.
         */
        public String decripta( String valor ){
            try{
                return valor == null ? null : EncryptionUtil.decriptaReversivel( valor );
            }catch ( EncryptionException e ){
                throw new XStreamException( "Erro ao desencriptar o string " + valor, e );
            }
        }
    }

    private static class EncryptingStreamWriter extends WriterWrapper {
        protected EncryptingStreamWriter( HierarchicalStreamWriter wrapped ){
            super( wrapped );
        }

        /**
         * Only the value is encrypted; the attribute key is written as is.
         */
        public void addAttribute( String key, String value ){
            super.addAttribute( key, encripta( value ) );
        }

        public void setValue( String text ){
            super.setValue( encripta( text ) );
        }

        /**
         * Any whitespace in the encryption output, such as line breaks, is stripped so that each
         * value is written as one continuous token.
         */
        private String encripta( String valor ){
            return valor == null ? null : EncryptionUtil.encriptaReversivel( valor ).replaceAll( "\\s+", "" );
        }
    }

    private HierarchicalStreamDriver delegate;
}
