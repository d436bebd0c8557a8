/*
 * Reads pipe-separated text tables as an Iterator of String arrays and skips the first line.
 * hasNext reads one line ahead into proximo, and next moves that line into corrente. The column
 * getters read corrente, so they are only meaningful after next. The reader closes itself at end
 * of input, and close is for stopping early. The Class constructor loads "resource/<simple name
 * with lowercase initial>.txt" relative to that class and decodes it as ISO-8859-1.
 */
package com.ats.basico.model.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Classe para leitura das tabelas da SEFAZ.
 */
public class LeitorTabelaSefaz implements Iterator<String[]> {

	/**
	 * Dates are two-digit day, two-digit month and four-digit year, with no separators.
	 */
	private static final SimpleDateFormat FORMATO_DATA = new SimpleDateFormat( "ddMMyyyy" );

	/**
	 * Pode estar nulo.
	 */
	private final BufferedReader reader;

	/**
	 * Set once the header line has been discarded, or by close, so the header is skipped only
	 * once.
	 */
	private boolean inicializado;

	/**
	 * The row returned by the last call to next, which the getters read.
	 */
	private String[] corrente;

	/**
	 * The row already read ahead and not yet returned, or null when nothing is buffered.
	 */
	private String[] proximo;

	/**
	 * Set at end of input or by close, after which no more lines are read.
	 */
	private boolean eof;

	public LeitorTabelaSefaz( Class<?> classe ) {
		// For example, a class whose simple name is TabelaX loads "resource/tabelaX.txt".
		this( classe.getResourceAsStream( MessageFormat.format( "resource/{0}.txt", StringUtil.inicialMinuscula( classe.getSimpleName() ) ) ) );
	}

	public LeitorTabelaSefaz( InputStream in ) {
		this( obtemReader( in ) );
	}

	public LeitorTabelaSefaz( Reader reader ) {
		this( new BufferedReader( reader ) );
	}

	public LeitorTabelaSefaz( BufferedReader reader ) {
		super();
		this.reader = reader;
	}

	@Override
	public boolean hasNext() {
		// Repeated calls to hasNext do not consume lines, because carregaProximo returns early
		// while proximo is filled.
		this.carregaProximo();
		if ( this.proximo != null ) {
			return true;
		}
		return false;
	}

	@Override
	public String[] next() {
		if ( !this.hasNext() ) {
			throw new NoSuchElementException();
		}

		// Clearing proximo makes the next hasNext read a fresh line.
		this.corrente = this.proximo;
		this.proximo = null;

		return this.corrente;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException( "Remoção não suportada." );
	}

	/**
	 * Fecha o arquivo, para quando a leitura é interrompida antes do fim.
	 */
	public void close() {
		// Setting both flags makes later hasNext calls return false without touching the closed
		// reader.
		this.inicializado = true;
		this.eof = true;
		try {
			if ( this.reader != null ) {
				this.reader.close();
			}
		} catch ( IOException e ) {
			throw new RuntimeIOException( "Erro ao fechar o arquivo.", e );
		}
	}

	private void confereInicializacao() {
		if ( this.inicializado ) {
			return;
		}
		this.inicializado = true;
		try {
			this.reader.readLine(); // Descarta a primeira linha porque não tem
													// dados.
		} catch ( IOException e ) {
			throw new RuntimeIOException( "Erro ao iniciar a leitura do arquivo.", e );
		}
	}

	public String getString( int coluna ) {
		// A column past the end of the row gives null. split drops trailing empty fields, so
		// "a|b||" has length 2 and columns 2 and 3 read as null.
		return coluna >= this.corrente.length ? null : this.corrente[coluna];
	}

	public Integer getInteger( int coluna ) {
		String s = this.getString( coluna );
		// An empty or missing column gives null. Non-numeric text throws NumberFormatException.
		return NullUtil.isEmpty( s ) ? null : Integer.parseInt( s );
	}

	public Date getDate( int coluna ) {
		String s = this.getString( coluna );
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over. Only
			// unparseable text raises the wrapped error.
			return NullUtil.isEmpty( s ) ? null : FORMATO_DATA.parse( s );
		} catch ( ParseException e ) {
			throw new RuntimeIOException( "Data inválida: " + s, e );
		}
	}

	private void carregaProximo() {
		this.confereInicializacao();
		if ( this.eof || this.proximo != null ) {
			return;
		}
		try {
			String linha = this.reader.readLine();
			if ( linha == null ) {
				this.eof = true;
				// The reader is closed as soon as input ends, so a full iteration needs no call to
				// close.
				this.reader.close();
			} else {
				// The pipe is escaped because split takes a regex, in which | means alternation.
				this.proximo = linha.split( "\\|" );
			}
		} catch ( IOException e ) {
			throw new RuntimeIOException( "Erro ao avançar para a próxima linha.", e );
		}
	}

	private static Reader obtemReader( InputStream in ) {
		try {
			// A missing charset is rethrown as the unchecked RuntimeIOException.
			return new InputStreamReader( in, "ISO8859-1" );
		} catch ( UnsupportedEncodingException e ) {
			throw new RuntimeIOException( e );
		}
	}

}
