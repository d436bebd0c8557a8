/*
 * Lists the supported municipalities, each tied to a resource package whose info.properties file
 * supplies its settings. The properties are loaded once on first lookup and reused. The IBGE codes
 * parsed from the codigosIbge key feed both the per-constant accessors and a static reverse map,
 * which is built once across all constants. Keys for a specific environment get the lowercased
 * TpAmb name as a prefix. A missing required key raises ConfigurationException.
 */
package com.ats.nfse.pojo.enumeration;

import br.com.jnfe.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public enum MunicipioNfse {

	BELO_HORIZONTE("bh"),
	CONTAGEM("contagem"),
	SAO_PAULO("sp")
	;

	private final String pacote;
	/**
	 * Stays null until getProperties fills it on the first lookup.
	 */
	private Properties properties;
	private Set<Integer> codigosIbge;

	private MunicipioNfse(String pacote) {
		this.pacote = pacote;
	}

	public String getPacote() {
		return pacote;
	}

	public Integer getCodigoIbge(){
		return CollectionUtil.primeiro(getCodigosIbge());
	}

	public Set<Integer> getCodigosIbge(){
		if(codigosIbge == null){
			Set<Integer> codigos = new HashSet<Integer>();
			// The codigosIbge key is required. For example, "10,20," yields {10, 20}: empty pieces
			// are skipped, but a piece such as " 20" throws NumberFormatException because parseInt
			// does not trim.
			for(String codigo : propriedade("codigosIbge").split(",")){
				if(!NullUtil.isEmpty(codigo))
					codigos.add(Integer.parseInt(codigo));
			}

			// The field is assigned only after every code has parsed, so a parse failure leaves it
			// null and the next call tries again.
			codigosIbge = codigos;
		}

		return codigosIbge;
	}

	public String caminhoResource(String nome){
		// For example, SAO_PAULO with "info.properties" gives
		// "/com/ats/nfse/binding/transform/sp/info.properties".
		return MessageFormat.format("/com/ats/nfse/binding/transform/{0}/{1}", getPacote(), nome);
	}

	/**
	 * Required lookup: an absent key throws ConfigurationException naming the key and the
	 * constant.
	 */
	public String propriedade(String nome){
		String valor = getProperties().getProperty(nome);
		if(valor == null)
			throw new ConfigurationException(MessageFormat.format("Não foi encontrado o parâmetro {0} para {1}", nome, this));

		return valor;
	}

	public String propriedade(String nome, String valorPadrao){
		return getProperties().getProperty(nome, valorPadrao);
	}

	public String propriedade(TpAmb ambiente, String nome){
		return propriedade(chaveAmbiente(ambiente, nome));
	}

	public String propriedade(TpAmb ambiente, String nome, String valorPadrao){
		return propriedade(chaveAmbiente(ambiente, nome), valorPadrao);
	}

	public boolean propriedadeBoolean(String nome, boolean valorPadrao){
		String s = propriedade(nome, String.valueOf(valorPadrao));
		s = s.trim().toLowerCase();
		// The value counts as true if it starts with "t" after trimming and lowercasing. So "True"
		// and "t" are true, while "yes" or "1" are false.
		return s.startsWith("t");
	}

	public boolean usaNamespace(String nomeTag){
		// The per-tag key usaNamespace.<tag> overrides the general usaNamespace key, which itself
		// defaults to true.
		return propriedadeBoolean("usaNamespace." + nomeTag, propriedadeBoolean("usaNamespace", true));
	}

	private String chaveAmbiente(TpAmb ambiente, String nome){
		// For example, a constant named ABC with nome "url" gives the key "abc.url".
		return ambiente.name().toLowerCase() + '.' + nome;
	}

	private Properties getProperties(){
		if(properties == null){
			// Each constant locks on itself, so concurrent first calls load the file only once.
			synchronized (this) {
				if(properties == null){
					Properties props = new Properties();
					InputStream in = null;
					try {
						in = ResourceUtil.resourceStream(getClass(), caminhoResource("info.properties"));
						props.load(in);
					} catch (RuntimeIOException e) {
						throw new ConfigurationException("Erro ao carregar a configuração para " + this, e);
					} catch (IOException e) {
						throw new ConfigurationException("Erro ao carregar a configuração para " + this, e);
					} finally {
						IOUtil.fecha(in);
					}

					properties = props;
				}
			}
		}

		return properties;
	}

	private static volatile Map<Integer, MunicipioNfse> peloCodigoIbge;
	public static MunicipioNfse peloCodigoIbge(int codigo){
		if(peloCodigoIbge == null){
			synchronized (MunicipioNfse.class) {
				if(peloCodigoIbge == null){
					Map<Integer, MunicipioNfse> mapa = new HashMap<Integer, MunicipioNfse>();
					for(MunicipioNfse municipio : values()){
						for(Integer cod : municipio.getCodigosIbge()){
							// If two constants list the same code, the one declared later
							// overwrites the earlier entry.
							mapa.put(cod, municipio);
						}
					}

					peloCodigoIbge = mapa;
				}
			}
		}

		// Returns null for a code that no constant lists.
		return peloCodigoIbge.get(codigo);
	}

}
