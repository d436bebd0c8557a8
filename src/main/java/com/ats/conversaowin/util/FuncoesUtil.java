package com.ats.conversaowin.util;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FuncoesUtil {

	// /////////////////////////////////////////////////////////////////////////
	// Metodo.........: retornaDataHoraAtual
	// Descri??o......: Retorna uma String com ata e hora atuais.
	// Parametros.....: Nenhum
	// Retorno........: String - data e hora atuais
	// /////////////////////////////////////////////////////////////////////////
	public String retornaDataHoraAtual() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return format.format(new Date());
	}

	// /////////////////////////////////////////////////////////////////////////
	// Metodo.........: formataDataHora
	// Descri??o......: Formata a data e hora informadas no parametro. Para
	// ajudar sugerimos abaixo algumas possibilidades de "formato":
	// ***************
	// MM/dd/yyyy -> 01/12/2001
	// yyyyMMdd -> 20011201
	// dd.MM.yyyy HH:mm -> 01.12.2001 01:00
	// ******************
	// Parametros.....: data - Data a ser formatada.
	// formato - Padrao de formatacao.
	// Retorno........: String - O resultado em string da data formatada.
	// /////////////////////////////////////////////////////////////////////////
	public String formataDataHora(Date data, String formato) {
		SimpleDateFormat format = new SimpleDateFormat(formato);
		return format.format(data);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Metodo.........: formataMensagemErro
	// Descri??o......: Extrai o texto entre colchetes da mensagem de erro.
	// Parametros.....: mensagem - Mensagem de erro original.
	// Retorno........: String -> erro(s) formatado(s).
	// /////////////////////////////////////////////////////////////////////////
	public String formataMensagemErro(String mensagem) {
		String retorno = null;
		if (mensagem.indexOf('[') >= 0) {
			// Returns the text between the first '[' and the first ']', e.g. "Erro [campo
			// invalido] x" gives "campo invalido". A '[' with no ']' after it makes substring
			// throw, and a null mensagem throws.
			retorno = mensagem.substring(mensagem.indexOf('[') + 1, mensagem.indexOf(']'));
		} else {
			retorno = mensagem;
		}
		return retorno;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: copiaTexto
	// Descri??o..........: Extrai um pedaco do texto.
	// Parametros.........: texto - Texto base.
	// posicaoInicial - Posicao inicial do texto que sera extraido.
	// posicaoFinal - Posicao final do texto que sera extraido.
	// Retorno............: String - Com o retorno do texto.
	// ////////////////////////////////////////////////////////////////////////////
	public String copiaTexto(String texto, int posicaoInicial, int posicaoFinal) {
		// Java bounds: zero-based, and posicaoFinal is exclusive, unlike copy below.
		return texto.substring(posicaoInicial, posicaoFinal);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: Copy
	// Descri??o..........: Copia parte de um texto.
	// Parametros.........: texto - Texto base.
	// posicaoInicial - Posicao inicial do texto que sera extraido.
	// quantCaracter - Quantidade de caracteres que sera copiado.
	// Retorno............: String - Com o retorno do texto.
	// ////////////////////////////////////////////////////////////////////////////
	public String copy(String texto, int posicaoInicial, int quantCaracter) {
		int i, total;
		String retorno;

		// Positions are 1-based and a start of 0 or less counts as 1, e.g. copy("ABCDEF", 2, 3)
		// gives "BCD".
		i = posicaoInicial - 1;
		// Caso haja negativo, posicione na origem.
		if (i < 0) {
			i = 0;
		}

		total = i + (quantCaracter - 1);
		
		// The count is clipped to the end of the text, so copy("ABC", 2, 10) gives "BC". A null
		// text or a start past the end gives "".
		if (total > retornaStringNotNull(texto).length() - 1) {
			total = retornaStringNotNull(texto).length() - 1;
		}

		retorno = "";

		while (i <= total) {
			retorno = retorno + retornaStringNotNull(texto).charAt(i);
			i++;
		}

		return retorno;

	}


	// /////////////////////////////////////////////////////////////////////////
	// Metodo........: retornaSomenteNumeros
	// Desc..........: Retorna uma string contendo somente numeros
	// Parametros...: s
	// /////////////////////////////////////////////////////////////////////////
	public String retornaSomenteNumeros(String s) {

		if (s == null) {
			return "";
		}

		// e.g. " 12.345-6 " gives "123456"; null gives "".
		return s.trim().replaceAll("[^0-9]+", "");

	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: strToInt
	// Descri??o..........: Converte uma string para inteiro.
	// Parametros.........: String - Quantidade.
	// Retorno............: int - Parametro convertido.
	// ////////////////////////////////////////////////////////////////////////////
	public int strToInt(String valor) {
		return Integer.parseInt(valor);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: intToStr
	// Descri??o..........: Converte um inteiro para uma string .
	// Parametros.........: valor - Quantidade.
	// Retorno............: String - Parametro convertido.
	// ////////////////////////////////////////////////////////////////////////////
	public String intToStr(int valor) {
		return String.valueOf(valor);
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: intToStr
	// Descri??o..........: Converte um inteiro para uma string .
	// Parametros.........: valor - Quantidade.
	// Retorno............: String - Parametro convertido.
	// ////////////////////////////////////////////////////////////////////////////
	public String intToStr(long valor) {
		return String.valueOf(valor);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: strToIntDef
	// Descri??o..........: Converte uma string para inteiro, caso seja passado .
	// um valor ambiguo, ir?? definir um valor .
	// Parametros.........: valor - String.
	// valorDefault - Retorno default.
	// Retorno............: int.
	// ////////////////////////////////////////////////////////////////////////////
	public int strToIntDef(String valor, int valorDefault) {
		int retorno = 0;

		try {
			// Any failure yields valorDefault, including null, surrounding spaces or a decimal
			// point.
			retorno = Integer.parseInt(valor);
		} catch (Exception e) {
			retorno = valorDefault;
		}

		return retorno;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: retornaStringNotNull
	// Descri??o..........: Retorna string vazia caso s seja null.
	// Parametros.........: s
	// Retorno............: s
	// ////////////////////////////////////////////////////////////////////////////
	public String retornaStringNotNull(String s) {
		if (s == null)
			s = "";
		return s;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: Empty
	// Descri??o..........: Verifica se a string eh null, o¿ vazio.
	// o¿ com varios espacos em branco.
	// Parametros.........: s
	// Retorno............: boolean
	// ////////////////////////////////////////////////////////////////////////////
	public boolean Empty(String s) {
		return s == null || "".equals(s.trim()) ? true : false;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: padLeft
	// Descri??o..........: Inclui um caracter ?? esquerda da string.
	// Parametros.........: s
	// len
	// ch
	// Retorno............: String
	// ////////////////////////////////////////////////////////////////////////////
	public String padLeft(String s, int len, char ch) {
		// s is trimmed first and never truncated. padLeft(" 42", 5, '0') gives "00042", and a text
		// longer than len comes back whole. A null s throws.
		s = s.trim();
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) {
			sb.append(ch);
		}
		sb.append(s);
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: padRight
	// Descri??o..........: Inclui um caracter `a direita da string.
	// Parametros.........: s
	// len
	// ch
	// Retorno............: String
	// ////////////////////////////////////////////////////////////////////////////
	public String padRight(String s, int len, char ch) {
		// Same rules as padLeft, padding on the right.
		s = s.trim();
		StringBuilder sb = new StringBuilder();
		sb.append(s);
		for (int i = s.length(); i < len; i++) {
			sb.append(ch);
		}
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: strZero
	// Descri??o..........: Inclui 0 ?? esquerda da string.
	// Parametros.........: s
	// len
	// Retorno............: String
	// ////////////////////////////////////////////////////////////////////////////
	public String strZero(String s, int len) {
		return padLeft(s, len, '0');
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: strZero
	// Descri??o..........: Inclui 0 ?? esquerda da string.
	// Parametros.........: n
	// digitos
	// Retorno............: String
	// ////////////////////////////////////////////////////////////////////////////
	public String strZero(long n, int digitos) {
		StringBuilder sb = new StringBuilder();
		// No truncation: strZero(7, 3) gives "007" and strZero(12345, 3) gives "12345".
		String numero = n + "";
		for (int i = numero.length(); i < digitos; i++) {
			sb.append('0');
		}
		sb.append(numero);
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Metodo.............: retornaUltimosCaracteres
	// Descri??o..........: Retorna os ultimos caracteres de uma String.
	// Parametros.........: s
	// tamanho
	// Retorno............: String
	// ////////////////////////////////////////////////////////////////////////////
	public String retornaUltimosCaracteres(String s, int tamanho) {
		String r;
		if (s == null) {
			r = null;
		} else if (s.length() <= tamanho) {
			r = s;
		} else {
			// Keeps the last tamanho characters, e.g. ("12345", 2) gives "45"; null stays null.
			r = s.substring(s.length() - tamanho);
		}
		return r;
	}

	public Date dataAtual() {
		return new Date();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Metodo.............: removeAcentos
	// Descri??o..........: Substitue caracteres acentuados.
	// Parametros.........: texto
	// Retorno............: String
	// /////////////////////////////////////////////////////////////////////////
	public String removeAcentos(String texto) {
		// Upper-casing first means only capital accented letters need mapping. A null texto
		// throws.
		texto = texto.toUpperCase();
		// Substitui caractere acentuado POR caractere comum
		// Ex: "Á" substituído por "A"
		texto = texto.replaceAll("[ÂÃÀÁÄ]", "A");
		texto = texto.replaceAll("[ÊÈÉË]", "E");
		texto = texto.replaceAll("[ÎÌÍÏ]", "I");
		texto = texto.replaceAll("[ÔÕÒÓÖ]", "O");
		texto = texto.replaceAll("[ÛÙÚÜ]", "U");
		texto = texto.replaceAll("[Ç]", "C");
		texto = texto.replaceAll("[Ñ]", "N");
		texto = texto.replaceAll("[ÝŸ]", "Y");
		// Substitui por nada (retira tudo que é diferente das letras de A a Z,
		// números ou "-", inclusive espaços em branco).
		texto = texto.replaceAll("[^A-Z0-9-]", "");
		// Example: "São João-1" becomes "SAOJOAO-1"; spaces are dropped and the hyphen is kept.
		return texto;
	}

	public Date StrToDate(String data) throws Exception {
		// Null or "" returns null; any other text must be dd/MM/yyyy. The formatter is lenient, so
		// day 31 of month 02 rolls into the next month instead of failing.
		if (data == null || data.equals("")) {
			return null;
		}

		Date date = null;
		try {
			DateFormat formatter;
			formatter = new SimpleDateFormat("dd/MM/yyyy");
			date = formatter.parse(data);
		} catch (ParseException e) {
			throw e;
		}
		return date;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Metodo.............: toMD5
	// Descri??o..........: Converte um texto em MD5.
	// Parametros.........: text
	// Retorno............: String
	// /////////////////////////////////////////////////////////////////////////
	public static String toMD5(String text) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.reset();
			// getBytes uses the platform default charset, so the hash of non-ASCII text follows
			// that default. A null text throws.
			m.update(text.getBytes());
			byte[] digest = m.digest();
			// Signum 1 reads the digest as a positive number. toString(16) drops leading zero
			// digits, so the loop pads the result back to 32 hex digits.
			BigInteger bigInt = new BigInteger(1, digest);
			String hashtext = bigInt.toString(16);
			// Now we need to zero pad it if you actually want the full 32 chars.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		} catch (NoSuchAlgorithmException ex) {
			// If MD5 is unavailable, the input comes back unchanged.
			return text;
		}
	}

	public String hashObject(Object obj) {
		try {
			// obj must be Serializable; otherwise writeObject throws an IOException, which is
			// printed and turns into "". The serialized bytes are decoded with the default charset
			// before hashing.
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream so = new ObjectOutputStream(bo);
			so.writeObject(obj);
			so.flush();
			return toMD5(bo.toString());
		} catch (IOException e) {
			System.out.println("Er>>>>>>" + e);
		}
		return "";
	}

	public Double retornaDoubleNotNull(Number d) {
		return d == null ? 0d : d.doubleValue();

	}

	/**
	 * Retorna o valor passado para o parametro e caso seja nulo, devolve o padrão
	 * (defaultValue)
	 * 
	 * @param i
	 * @param defaultValue
	 * @return
	 */
	public Integer retornaIntegerNotNull(Integer i, int defaultValue) {
		return i == null ? defaultValue : i;
	}

	/**
	 * Retorna o valor passado para o parametro e caso seja nulo, devolve o padrão
	 * (0 - Zero)
	 * 
	 * @param i
	 * @return
	 */
	public Integer retornaIntegerNotNull(Integer i) {
		return retornaIntegerNotNull(i, 0);
	}
	
	/**
	 * Retorna o valor passado para o parametro e caso seja nulo, devolve o padrão
	 * (defaultValue)
	 * 
	 * @param i
	 * @param defaultValue
	 * @return
	 */
	public static Long retornaLongNotNull(Long i, int defaultValue) {
		// The int default is widened to long.
		return i == null ? defaultValue : i;
	}
	
	/**
	 * Retorna o valor passado para o parametro e caso seja nulo, devolve o padrão
	 * (0 - Zero)
	 * 
	 * @param i
	 * @return
	 */
	public Long retornaLongNotNull(Long i) {
		return retornaLongNotNull(i, 0);
	}

	public Double retornaDoubleNotNull(Number d, double padrao) {
		return d == null ? padrao : d.doubleValue();

	}

	public BigDecimal retornaBigDecimalNotNull(BigDecimal d) {
		// valueOf(0d) has scale 1 ("0.0"), so equals(BigDecimal.ZERO) is false; compare with
		// compareTo.
		d = d == null ? BigDecimal.valueOf(0d) : d;

		return d;

	}

	public String encripta(String texto) {
		String retorno = "";
		// Left-pads with spaces to at least 10 characters, then writes each character code as
		// three decimal digits, last character first. "AB" becomes "066065" followed by eight
		// "032". Codes above 999 take more digits, and decripta cannot read them back.
		String aux = String.format("%10s", texto);

		for (int i = aux.length() - 1; i >= 0; i--) {
			retorno = retorno + String.format("%03d", (int) aux.charAt(i));
		}
		return retorno;
	}
	
	
	public String decripta(String texto){
		String retorno="";
		int num;
		String aux;
		
		// Reads three-digit groups from the end, which undoes encripta's reversal. encripta("AB")
		// decodes to eight spaces then "AB", with the padding kept. A length not divisible by 3
		// makes substring throw.
		for (int i=texto.length();i>=1 ;i-=3){
			aux = texto.substring(i-3,i);
			
			num = Integer.parseInt(aux);
			retorno += (char) num;

			
		}
		
		
		
		return retorno;
	}
	
		
	public  StatusInternoNFe traduzStatus(String status)	{
		if(NullUtil.isEmpty(status)){
			return null;
		}
		// Busca numero do status
		int numero = Integer.parseInt(status);
		// Branches are tested in order and the first match wins, so reordering them changes the
		// result for codes that pass more than one test. Codes outside every test return null.
		if (numero == 100)
			return StatusInternoNFe.AUTORIZADA;
		else if (numero == 103)
			return StatusInternoNFe.EM_PROCESSAMENTO;
		else if (numero == 110 || numero == 301 || numero == 302)
			return StatusInternoNFe.DENEGADA;
		else if (numero > 100 && numero <= 136)
			return StatusInternoNFe.PROCESSADA;
		else if ((numero >= 201 && numero <= 203) || (numero >= 206 && numero <= 217) || (numero >= 219 && numero <= 538) || (numero >= 540 && numero <= 635))
			return StatusInternoNFe.REJEITADA;
		else if (numero == 204 || numero == 539)
			return StatusInternoNFe.DUPLICADA;
		else if (numero == 999)
			return StatusInternoNFe.NAO_CATALOGADO;
		else
			return null;
	}
	
	public String retornaTipoEndereco(String endereco) {
		
		String retorno=null;
		
		if(endereco==null){		
			return TipoLogradouro.RUA.toString();
		}		
		
		// HashMap iteration order is unspecified, so when a text fits more than one type's
		// pattern, the type returned is not fixed.
		HashMap<String, String> tipoLogradouroExpressao = new HashMap<>(); 		
		tipoLogradouroExpressao.put(TipoLogradouro.ALAMEDA.toString(),"AL |AL,|AL\\.|ALA\\.|ALAMEDA |ALAMEDAS ");
		tipoLogradouroExpressao.put(TipoLogradouro.AVENIDA.toString(),"AV |AV,|AV\\.|AV:|AVE |AVENIDA ");
		tipoLogradouroExpressao.put(TipoLogradouro.BECO.toString(),"BC |BECO ");
		tipoLogradouroExpressao.put(TipoLogradouro.CONDOMINIO.toString(),"CONDOMINIO");
		tipoLogradouroExpressao.put(TipoLogradouro.ESTRADA.toString(),"ESTRADA");
		tipoLogradouroExpressao.put(TipoLogradouro.FAZENDA.toString(),"FAZENDA");
		tipoLogradouroExpressao.put(TipoLogradouro.PRACA.toString(),"PC |PC\\.|PCA |PR |PR\\.|PRAC |PRACA |PRC |PRC\\. |PRCA ");
		tipoLogradouroExpressao.put(TipoLogradouro.QUADRA.toString(),"QUADRA");
		tipoLogradouroExpressao.put(TipoLogradouro.RUA.toString(),"R |R,|R\\.|R/|R:|RU |RUA");
		tipoLogradouroExpressao.put(TipoLogradouro.RODOVIA.toString(),"ROD |ROD,|ROD\\.|RODOV\\.|RODOVIA");
		tipoLogradouroExpressao.put(TipoLogradouro.TRAVESSA.toString(),"TRAVESSA |TV ");
		tipoLogradouroExpressao.put(TipoLogradouro.VIA.toString(),"VIA");
				
		for (String chave : tipoLogradouroExpressao.keySet()) {			
			// matches() covers the whole text, so the prefix must be followed by at least one
			// character; "AV." alone falls to RUA. Matching is case-sensitive, so lower-case
			// prefixes also fall to RUA.
			if(endereco.matches("^("+tipoLogradouroExpressao.get(chave) + ")(.)+?")) {
				retorno=chave;
				break;
			}
		}
		
		if(retorno==null) {
			retorno=TipoLogradouro.RUA.toString();
		}
		
		return retorno;		
	}

	public String retornaEnderecoSemTipo(String endereco) {
		
		String retorno=null;
		
		// Alternatives are tried left to right at the start of the text, and the first one that
		// matches is the one removed.
		String expressoes="AL |AL,|AL\\.|ALA\\.|ALAMEDA |ALAMEDAS |AV |AV,|AV\\.|AV:|AVE |AVENIDA |BC |BECO |CONDOMINIO|ESTRADA|FAZENDA|PC |PC\\.|PCA |PR |PR\\.|PRAC |PRACA |PRC |PRC\\.|PRCA |QUADRA |R |R,|R\\.|R/|R:|RU |RUA|ROD |ROD,|ROD\\.|RODOV\\.|RODOVIA|TRAVESSA |TV |VIA ";		
		String especiais=",|\\.|:|/|>|-";
				
		if(endereco==null) {
			return "";
		}else {		
		
		retorno=endereco.toUpperCase();
		// Example: "Av. Brasil, 100" becomes "AV. BRASIL, 100", then loses "AV." to give "BRASIL,
		// 100". The next step removes at most one leading punctuation mark. The result stays upper
		// case.
		retorno = retorno.replaceFirst("^(" + expressoes +")", "").trim();		
		retorno = retorno.replaceFirst("^(" + especiais +")", "").trim();
				
		return retorno;
		
		}
	}

	/**
	 * Obtêm um valor utilizando o cache
	 * @param  <K> tipo da chave de acesso
	 * @param  <V> tipo de valor retornado
	 * @param cache Cache do qual o valor será obtido
	 * @return Função que permite obter o valor a partir da chave
	 */
	public <K,V> Function<K, V> funcaoCache(final LoadingCache<K, Optional<V>> cache) {
		return new Function<K, V>() {
			@Override
			public V apply(K chave) {
				// Guava caches reject null keys, so a null key returns null without a lookup.
				if (chave == null){
					return null;
				} else {
					// Values are wrapped in Optional because a LoadingCache cannot hold null. A
					// missing record is cached as absent and is not looked up again until evicted.
					// Loader exceptions surface as UncheckedExecutionException.
					return cache.getUnchecked(chave).orNull();
				}
			}
		};
	}
	
	
	/**
	 * Cria uma função que permitirá o acesso a um BO através de seu Id
	 * @param  <T> Tipo do objeto gerenciado pelo bo
	 * @param bo Business Object
	 * @return Cache que permitirá acessar o business object através de seu Id.
	 */
	public <T extends Persistent> Function<Long, T> cachePorId(final BO<T> bo) {
		// At most 1000 entries. Values are held softly, so the GC may drop them under memory
		// pressure, and each entry expires 15 minutes after its last read.
		LoadingCache<Long, Optional<T>> cache = CacheBuilder.newBuilder()
			    .maximumSize(1000)
			    .softValues()
			    .expireAfterAccess( 15, TimeUnit.MINUTES)
			    .build(new CacheLoader<Long, Optional<T>>(){
					@Override public Optional<T> load(Long chave){
						return Optional.fromNullable(bo.buscaPeloId(chave));
					}
			    });
		return funcaoCache(cache);
	}
	
	/**
	 * Obtem uma função que permite acessar os valores de uma tabela através de seu id
	 * @param <T> tipo do objeto gerenciado pelo business object
	 * @param <T2> Tipo de objeto retornado
	 * @param bo Business object de acesso ao objeto
	 * @param transformacao Transformação a ser realizada no objeto antes de ser retornado
	 * @return Função que permite acessar os valores da tabela através da chave
	 */
	public <T extends Persistent, T2 extends Persistent> Function<Long, T2> cachePorId(final BO<T> bo, final Function<T, T2> transformacao) {
		LoadingCache<Long, Optional<T2>> cache = CacheBuilder.newBuilder()
			    .maximumSize(1000)
			    .softValues()
			    .expireAfterAccess( 15, TimeUnit.MINUTES)
			    .build(new CacheLoader<Long, Optional<T2>>(){
					@Override public Optional<T2> load(Long chave){
						// transformacao receives null whenever buscaPeloId returns null, and its
						// result is what gets cached.
						return Optional.fromNullable(transformacao.apply(bo.buscaPeloId(chave)));
					}
			    });
		return funcaoCache(cache);		
	}

	/**
	 * Cria uma função que permitirá o acesso a um BO através de seu código de pessoa
	 * @param  <T> Tipo do objeto gerenciado pelo bo
	 * @param bo Business Object
	 * @return Cache que permitirá acessar o business object através do código de pessoa.
	 */
	public <T extends Pessoa> Function<String, T> cachePorCodigoPessoa(final PessoaBO<T> bo) {
		// Only the size limit evicts here; there is no expiry and no soft values. A cached person
		// stays until other codes push it out, and later changes to it are not seen.
		LoadingCache<String, Optional<T>> cache = CacheBuilder.newBuilder()
			    .maximumSize(1000)
			    .build(new CacheLoader<String, Optional<T>>(){
					@Override public Optional<T> load(String chave){
						return Optional.fromNullable(bo.buscaPeloCodigo(chave));
					}
			    });
		return funcaoCache(cache);
	}
	
}
