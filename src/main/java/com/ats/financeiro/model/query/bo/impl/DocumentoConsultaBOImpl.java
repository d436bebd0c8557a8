package com.ats.financeiro.model.query.bo.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.query.bo.DocumentoConsultaBO;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.DynamicConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * {@inheritDoc}
 * 
 * 
 */
public class DocumentoConsultaBOImpl<Pojo extends Documento, Filtro extends DocumentoFilter> extends DynamicConsultaBO<Filtro> implements DocumentoConsultaBO<Filtro> {

    private static final Logger logger = Logger.getLogger(DocumentoConsultaBOImpl.class);
	
	protected DocumentoBO<Pojo> documentoBO;
	/**
	 * Column positions are configured 1-based. The value-column getters return them 0-based, while
	 * idIdDocumento and idDadosDocumento are returned exactly as set.
	 */
	private Integer idIdDocumento;
	private Integer idValorOriginal;
	private Integer idValorDocumento;
	private Integer idValorDevolvido;
	private Integer idValorPago;
	private Integer idDadosDocumento;
	
	/**
	 * Always returns a new list; null input gives an empty list, never null.
	 */
	private Collection<Object[]> formatarValores(Collection<Object[]> dados) {
		Collection<Object[]> novosDados = new ArrayList<Object[]>();
		if (dados != null) {
			for (Object[] objs : dados) {
				Object[] novosObjs = formatarValores(objs);
				novosDados.add(novosObjs);
			}
			return novosDados;
		}
		return novosDados;
	}

	/**
	 * Replaces every Double cell with its formatted string, so 1234.5 becomes "1234.50". Other
	 * cells are copied unchanged, and the row keeps its length.
	 */
	private Object[] formatarValores(Object[] objs) {
		Object[] novosObjs = new Object[objs.length];
		for (int i = 0; i < objs.length; i++) {
			Object obj = objs[i];
			if (obj instanceof Double) {
				obj = formataValorDecimal( (Double) obj);
			}
			novosObjs[i] = obj;
		}
		return novosObjs;
	}

	private ModeloCampo novoCampo(Long id, String titulo, Boolean totalizar) {
		SimpleModeloCampoImpl campo = new SimpleModeloCampoImpl();
		campo.setId(id);
		campo.setTitulo(titulo);
		campo.setTotalizar(totalizar);
		return campo;
	}	

	/**
	 * Trunca o valor passado com a qte de casas passada
	 * @param valor valor a ser truncado
	 * @param quant quantidade de casas apos o 0 (zero)
	 * @return valor truncado
	 */
	private Double truncar(Double valor, Integer quant) {
		// Null becomes 0.0. RoundingMode.DOWN cuts toward zero, so 10.239 gives 10.23 and -10.239
		// gives -10.23.
		Double novoValor = 0.0;
		if (valor != null) {
			novoValor = BigDecimal.valueOf(valor).setScale(quant, RoundingMode.DOWN).doubleValue();
		}
		return novoValor;
	}
	
	/**
	 * formata valor decimal
	 * 
	 * @param valor valor double a ser formatado em String
	 * @return
	 */
	protected String formataValorDecimal(Double valor) {
		// A fixed '.' separator keeps the output independent of the default locale. The pattern
		// forces two decimals with no grouping, so -0.456 gives "-0.46".
		DecimalFormatSymbols sym = new DecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("###0.00;-###0.00", sym);
		return df.format(valor);
	}	

	/**
	 * Gera novas colunas para esta consulta => {Valor Aberto, Valor Juros, Valor Multa, Valor Final, Atraso}
	 * Baseado em um {@link ResultFilter} já existente.
	 * 
	 * @param resultado 
	 * @return {@link ResultFilter} Retorna o mesmo filtro com novas informações geradas
	 */
	protected ResultFilter<ModeloCampo> geraCalculos(ResultFilter<ModeloCampo> resultado) {
		// Null passes through unchanged. Fields and rows each gain five entries in the same order:
		// open value, interest, fine, final value and delay.
		if (resultado != null) {
			Collection<ModeloCampo> campos = resultado.getCampos();
			Collection<Object[]> dados = resultado.getDados();
			Map<Long, Double> totais = resultado.getTotais();
			processaCampos(campos);
			resultado.setCampos(campos);
			dados = processaDados(dados, totais);
			resultado.setDados(dados);
		}
		return resultado;
	}

	/**
	 * Processa todos os dados da List e gera as colunas com valores calculados na mesma
	 * @param dados lista de dados
	 * @param totais Mapa de valores totais
	 * @return
	 */
	protected Collection<Object[]> processaDados(Collection<Object[]> dados, Map<Long, Double> totais) {
		List<Object[]> novoDados = new ArrayList<Object[]>();
		Map<String, Object> ambiente = new HashMap<String, Object>();
		// Null or empty input returns an empty list and leaves totais untouched.
		if (dados != null && dados.size() > 0) {
			Integer maxObjects = 0;
			Object[] novoObjs = null;
			double
				totalValorAberto = 0,
				totalValorJuros = 0,
				totalValorMulta = 0,
				totalValorFinal = 0;

			Double
				valorAberto = 0d,
				valorJuros = 0d,
				valorMulta = 0d,
				valorFinal = 0d;
			Integer
				atraso = 0;			
			
			// Each row is copied into an array five cells longer. Rows are assumed to share one
			// length, since maxObjects keeps only the last row's length.
			for (Object[] objs : dados) {
				maxObjects = objs.length;
				novoObjs = new Object[maxObjects + 5];
				System.arraycopy(objs, 0, novoObjs, 0, maxObjects);
				// Open value is computed first because interest, fine and final value all take it
				// as their base.
				valorAberto = valorAberto(ambiente, objs);
				novoObjs[maxObjects + 0] = valorAberto;
				totalValorAberto += valorAberto;								
				valorJuros = valorJuros(ambiente, objs, valorAberto);
				novoObjs[maxObjects + 1] = valorJuros;
				totalValorJuros += valorJuros;
				valorMulta = valorMulta(ambiente, objs, valorAberto);
				novoObjs[maxObjects + 2] = valorMulta;
				totalValorMulta += valorMulta;
				valorFinal = valorFinal(ambiente, objs, valorAberto, valorJuros, valorMulta);
				novoObjs[maxObjects + 3] = valorFinal;
				totalValorFinal += valorFinal;
				// Delay is stored per row but is not added to any total.
				atraso = valorAtraso(ambiente, objs);
				novoObjs[maxObjects + 4] = atraso;
				novoDados.add(novoObjs);
				
			}
			// Totals for the new columns go under keys starting one past the original row length. With
			// 6-cell rows they land at 7, 8, 9 and 10. totais must be non-null here.
			Long key = maxObjects.longValue() + 1;
			// Gerar os totais a partir do total executado.
			if (maxObjects > 0) {
				Object[] arrayTotais = new Object[maxObjects + 5];
				for ( Map.Entry<Long, Double>en : totais.entrySet() )
					arrayTotais[en.getKey().intValue()] = en.getValue();
				totais.put(key, totalValorAberto);
				totais.put(key +1, totalValorJuros);
				totais.put(key +2, totalValorMulta);
				totais.put(key +3, totalValorFinal);
				logger.debug("Totais: " + totais );
			}
		}
		return novoDados;
	}

	protected Double totalValorFinal(Double totalValorAberto, Double totalValorJuros, Double totalValorMulta) {
		return totalValorAberto + totalValorJuros + totalValorMulta;
	}

	/**
	 * Looks up totals by the configured 1-based column numbers (getter plus one). A missing total
	 * fails when it is unboxed.
	 */
	protected Double totalValorAberto(Map<Long, Double> totais) {		
		Integer id = getIdValorDocumento() + 1 ;
		Double valorDoc = totais.get(id.longValue());
		
		id = getIdValorDevolvido() + 1;
		Double valorDevolvido = totais.get(id.longValue());
		
		id = getIdValorPago() + 1;
		Double valorPago = totais.get(id.longValue());
		
		return valorDoc - valorDevolvido - valorPago;			
	}

	/**
	 * The sum is truncated to two decimals, so 59.44 + 1.239 + 0 gives 60.67.
	 */
	protected Double valorFinal(Map<String, Object> ambiente, Object[] objs, Double valorAberto, Double juros, Double multa) {
		return truncar(valorAberto + juros + multa, 2);
	}

	/**
	 * The base rule charges no fine; subclasses override it.
	 */
	protected Double valorMulta(Map<String, Object> ambiente, Object[] objs, Double valor) {
		return 0d;
	}

	/**
	 * The base rule charges no interest; subclasses override it.
	 */
	protected Double valorJuros(Map<String, Object> ambiente, Object[] objs, Double valor) {
		return 0d;
	}
	
	/**
	 * Implemente este método para definir o atraso em dias de um documento
	 * 
	 * @param ambiente
	 * @param objs
	 * @return
	 */
	protected Integer valorAtraso(Map<String, Object> ambiente, Object[] objs) {
		// idDadosDocumento is treated as 1-based here, so column 4 is read from index 3. That cell
		// must hold the document object.
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo) objs[getIdDadosDocumento()-1];
		return getDocumentoBO().atrasoDocumento(pojo);
	}	
	
	/**
	 * All three cells must be non-null Doubles. For example, 100 - 10 - 30.555 gives 59.445, which
	 * is truncated to 59.44.
	 */
	protected Double valorAberto(Map<String, Object> ambiente, Object[] objs) {		
		Double
			valorDoc = (Double) objs[getIdValorDocumento()],
			valorDevolvido = (Double) objs[getIdValorDevolvido()],
			valorPago = (Double) objs[getIdValorPago()];
		
		return truncar((valorDoc - valorDevolvido - valorPago), 2);
	}
	
	/**
	 * Nothing is added when the field list is null or empty. New ids continue from the current
	 * size, so 6 fields gain ids 7 to 11.
	 */
	protected void processaCampos(Collection<ModeloCampo> campos) {
		if (campos != null && campos.size() > 0) {
			Integer maxCampos = campos.size();			
			campos.add(novoCampo( (long) ++ maxCampos, "Valor Aberto", true));
			campos.add(novoCampo( (long) ++ maxCampos, "Valor Juros", true));
			campos.add(novoCampo( (long) ++ maxCampos, "Valor Multa", true));			
			campos.add(novoCampo( (long) ++ maxCampos, "Valor Final", true));
			campos.add(novoCampo( (long) ++ maxCampos, "Atraso", true));
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void posProcessaConsulta(
			ResultFilter<ModeloCampo> retorno, final Filtro filtro,
			Integer regInicialBuscar, Integer quantRegistrosBuscar,
			Long idOrdem, Boolean tipoOrdem) {
		// Order matters here. The base result must exist before the calculations run, and
		// formatting runs last because the calculations need Double cells, not strings.
		super.posProcessaConsulta(retorno, filtro, regInicialBuscar,
				quantRegistrosBuscar, idOrdem, tipoOrdem);
		geraCalculos(retorno);
		retorno.setDados(formatarValores(retorno.getDados()));
	}

	/**
	 * @return idValorDevolvido
	 */
	public Integer getIdValorDevolvido() {
		// Configured 1-based and returned 0-based, so a setting of 3 reads array index 2. A
		// missing setting fails at first use rather than at wiring time.
		if (idValorDevolvido == null)
			throw new ConfigurationException("idValorDevolvido invalido");
		return idValorDevolvido - 1;
	}

	/**
	 * @return idValorDocumento
	 */
	public Integer getIdValorDocumento() {
		if (idValorDocumento == null)
			throw new ConfigurationException("idValorDocumento invalido");
		return idValorDocumento - 1;
	}

	/**
	 * @return idValorOriginal
	 */
	public Integer getIdValorOriginal() {
		if (idValorOriginal == null)
			throw new ConfigurationException("idValorOriginal invalido");
		return idValorOriginal - 1;
	}	
	
	/**
	 * @return idValorPago
	 */
	public Integer getIdValorPago() {
		if (idValorPago == null)
			throw new ConfigurationException("idValorPago invalido");
		return idValorPago - 1;
	}
	
	/**
	 * @param idValorDevolvido
	 *            atributo
	 */
	public void setIdValorDevolvido(Integer idValorDevolvido) {
		this.idValorDevolvido = idValorDevolvido;
	}

	/**
	 * @param idValorDocumento
	 *            atributo
	 */
	public void setIdValorDocumento(Integer idValorDocumento) {
		this.idValorDocumento = idValorDocumento;
	}

	/**
	 * @param idValorOriginal atributo
	 */
	public void setIdValorOriginal(Integer idValorOriginal) {
		this.idValorOriginal = idValorOriginal;
	}
	
	/**
	 * @param idValorPago
	 *            atributo
	 */
	public void setIdValorPago(Integer idValorPago) {
		this.idValorPago = idValorPago;
	}
	
	/**
	 * @return documentoBO
	 */
	public DocumentoBO<Pojo> getDocumentoBO() {
		if (this.documentoBO == null) 
			throw new ConfigurationException("BO de documentos não configurado.");
		return documentoBO;
	}

	/**
	 * @param documentoBO atributo
	 */
	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}

	/**
	 * @return idIdDocumento
	 */
	public Integer getIdIdDocumento() {
		if (idIdDocumento == null)
			throw new ConfigurationException("this.idDocumento invalido");
		return idIdDocumento;
	}

	/**
	 * @param idIdDocumento atributo
	 */
	public void setIdIdDocumento(Integer idIdDocumento) {
		this.idIdDocumento = idIdDocumento;
	}

	/**
	 * Coluna de dados do documento
	 * 
	 * @return idDadosDocumento
	 */
	public Integer getIdDadosDocumento() {
		if (idDadosDocumento == null)
			throw new ConfigurationException("Nº da coluna de dados do documento não informado.");
		return idDadosDocumento;
	}

	/**
	 * Coluna de dados do documento
	 * 
	 * @param idDadosDocumento coluna dos dados do documento
	 */
	public void setIdDadosDocumento(Integer idDadosDocumento) {
		this.idDadosDocumento = idDadosDocumento;
	}
	
}
