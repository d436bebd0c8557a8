/*
 * Converts raw-material products from the Delphi Produto table (types '01' and '08') into
 * MateriaPrima objects and stores them through the materiaPrimaBO bean. The constructor loads
 * lookup maps from sibling converters once, along with the existing MateriaPrima records keyed by
 * old reference. preencheDados then reads only those maps, the current row, and per-product grade
 * and CompProd queries. valida and converterDados both walk buscaRegistrosDelphi's rows and skip
 * products whose strZero code is already an old reference. For each remaining product they include
 * it and record the Delphi-to-Java code link through gravarNovoCodigo.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.collection.CollectionUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * State is built in the constructor and only read afterwards. No method here adds to the lookup
 * maps, so a record included during a run is not visible to later lookups in the same run.
 */
public class ConverteMateriaPrima extends ConverteGeneric {

	/**
	 * Sibling converters, each created lazily by its getter with its own Delphi table name. In
	 * this class they serve only to produce the lookup maps loaded by the constructor.
	 */
	private ConverteUnidade converteUnidade;
	private ConverteGrupoProduto converteGrupoMateriaPrima;
	private ConverteSubGrupoProduto converteSubGrupoMateriaPrima;
	private ConverteFilial converteFilial;
	private ConverteFornecedor converteFornecedor;
	private ConverteFamilia converteFamilia;
	private ConverteFabricante converteFabricante;
	private ConverteTabelaPreco converteTabelapreco;
	private ConverteLocalizacaoEstoque converteLocalizacaoEstoque;
	private ConverteGrade converteGrade;
	private ConverteImpostoProduto converteImpostoMateriaPrima;
	private ConverteClassificacaoFiscal converteClassificacaoFiscal;
	/**
	 * Fallback tax profile used by preencheDados. It stays null when the configured id is -1 or is
	 * not a key of impostosMateriaPrimaJavaChaveId.
	 */
	private ImpostoProduto impostoProdutoPadrao;
	
	/**
	 * Maps from Java key to existing Java entity, filled once in the constructor. preencheDados
	 * keys them with the ConversorJava columns of the Delphi query, so a key absent here leaves
	 * the matching MateriaPrima field unset instead of failing.
	 */
	protected HashMap<Long, Unidade> unidadesJavaChaveId;
	protected HashMap<String, GrupoProduto> gruposMateriaPrimaJavaChaveCodigo;
	protected HashMap<String, SubGrupo> subGruposMateriaPrimaJavaChaveCodigo;
	protected HashMap<String, Fornecedor> fornecedoresJavaChaveCodigo;
	protected HashMap<String, Familia> familiasJavaChaveCodigo;
	protected HashMap<Long, Fabricante> fabricantesJavaChaveId;
	protected HashMap<String, Localizacao> localizacaoJavaChaveCodigo;
	protected HashMap<Long, Grade> gradeMateriaPrimaJavaChaveId;
	protected HashMap<Long, ImpostoProduto> impostosMateriaPrimaJavaChaveId;
	protected HashMap<Integer, ClassificacaoFiscal> classificacaoFiscalJavaChaveCodigo;
	protected HashMap<String, TabelaPreco> tabelasPrecoJavaChaveDescricao;
	/**
	 * Every branch returned by the branch converter; preencheDados builds exactly one
	 * ComplementoProduto for each entry.
	 */
	protected Collection<Filial> filiasLista;
	/**
	 * Existing raw materials keyed by each of their ReferenciaAntiga values. preencheDados stores
	 * the strZero code of codProd as the old reference, so finding that same code here means the
	 * Delphi product was already converted.
	 */
	protected HashMap<String, MateriaPrima> materiasPrimaJavaChaveReferencia;
	
	/**
	 * Needs a working application context and Delphi path, because every lookup is loaded here
	 * once through the lazy getters. All later conversion reads these snapshots.
	 */
	public ConverteMateriaPrima(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// genericBO must be assigned before the map loads below, since
		// buscaMateriasPrimaJavaChaveReferencia reads every existing record through the BO.
		setNomeBeanBO("materiaPrimaBO");
		this.genericBO = (BO)getApplicationContext().getBean(getNomeBeanBO());		
		
		this.unidadesJavaChaveId = getConverteUnidade().buscaUnidadeJavaChaveId();
		this.gruposMateriaPrimaJavaChaveCodigo = getConverteGrupoMateriaPrima().buscaGruposProdJavaChaveCodigo();
		this.subGruposMateriaPrimaJavaChaveCodigo = getConverteSubGrupoMateriaPrima().buscaSubGruposProdJavaChaveCodigo();
		this.fornecedoresJavaChaveCodigo = getConverteFornecedor().buscaFornecedoresJavaChaveCodigo();
		this.familiasJavaChaveCodigo = getConverteFamilia().buscaFamiliasJavaChaveCodigo();
		this.fabricantesJavaChaveId = getConverteFabricante().buscaFabricantesJavaChaveId();
		this.localizacaoJavaChaveCodigo = getConverteLocalizacaoEstoque().buscaLocalizacaoEstoqueJavaChaveCodigo();
		this.gradeMateriaPrimaJavaChaveId = getConverteGrade().buscaGradesJavaChaveId();
		this.impostosMateriaPrimaJavaChaveId = getConverteImpostoMateriaPrima().buscaImpostosProdutoJavaChaveId();
		this.filiasLista = getConverteFilial().retornaTodasFiliais();
		this.materiasPrimaJavaChaveReferencia = buscaMateriasPrimaJavaChaveReferencia();
		this.classificacaoFiscalJavaChaveCodigo = getConverteClassificacaoFiscal().buscaClasFiscalJavaChaveCodigo();
		// Price tables are keyed by description; preencheDados looks them up as PRECO1 to PRECO4.
		this.tabelasPrecoJavaChaveDescricao = getConverteTabelapreco().buscaTabelasPrecoJavaChaveDescricao(true);
		
		//Captura o imposto padrão, para que caso a perfil de imposto esteja vindo vázio ou inexistente gravar o Padrão.
		if(!ConfigConversor.getIdImpostoProdutoPadrao().equals(-1L)) {
			// get returns null when the configured id has no profile in the map, which leaves the
			// fallback null as well.
			impostoProdutoPadrao = impostosMateriaPrimaJavaChaveId.get(ConfigConversor.getIdImpostoProdutoPadrao());
		}
	}
	
	/**
	 * Links the Delphi codProd of the current row to the MateriaPrima's Java codigo through
	 * GravaIdJava, under this converter's Delphi table name. The row must still be positioned on
	 * the product the pojo came from. An SQLException while reading codProd is only logged at
	 * debug level, and the record remains included without the link.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {

			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((MateriaPrima) pojo).getCodigo(), rs.getString("codProd"));

		} catch (SQLException e) {
			getLogger().debug(
					"Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the number of records rejected with ValidationException, plus one when another
	 * error ends the loop.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		
		// Same filter as totalRegistrosDelphi, so the progress bar maximum set below matches the
		// number of rows the loop walks.
		ResultSet rs = buscaRegistrosDelphi();	
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi())); 			
	
		try { 
			
			while (rs.next()) {		
				try {
					
					// Normalized exactly as the old reference that preencheDados stores, so it can
					// be compared with the keys of materiasPrimaJavaChaveReferencia.
					String codMateriaPrima = getFuncoesUtil().strZero(rs.getString("codProd"),8);
				
					// New product: it is filled in Validacao mode and included through the BO.
					// Either step may raise the ValidationException caught below; on success the
					// code link is recorded.
					if(!materiasPrimaJavaChaveReferencia.containsKey(codMateriaPrima)) {
						PersistentImpl pojoGeneric = null;			
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
						
					} else {
						
						// Already converted: only the code link is rewritten and the product is
						// logged as validated, with no new inclusion.
						PersistentImpl pojoGeneric = materiasPrimaJavaChaveReferencia.get(codMateriaPrima);
						if(pojoGeneric != null) {
							gravarNovoCodigo(pojoGeneric, rs);
						}
						
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()
								+ " | Validando matéria prima: " + rs.getString("codProd") + "-" + rs.getString("descricao") + "\r\n");
						
						getLogger().debug("Validando matéria prima: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
					}
				
				} catch (ValidationException e) {
					totalErros++;
					if (e.getMensagens().contemAlertas()) {
						for (String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for (String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}

					LogUtil.addLog("\r\n");
					LogUtil.salvaTxtHistorico();
				}
				// Advanced after the inner catch so that rejected records still move the bar.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			totalErros++;

			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi()
					+ "\r\n Motivo: " + e.getMessage() + ".\r\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: "+ getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
			
		} finally {
			// Runs in finally so the Delphi result set is released whether the loop ends normally
			// or by exception.
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}

	/**
	 * Builds or refills a MateriaPrima from the current row of rs. When pojo is null a new one is
	 * created; otherwise the given object is cast and overwritten field by field. Besides the row,
	 * it runs one grade query for the grade relations. For each branch it runs another grade query
	 * plus one CompProd query per grade row. operacao only chooses the debug message.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		List<RelacionamentoGrade> listaGradeMateriaPrima = new ArrayList<RelacionamentoGrade>();
		List<TabelaPrecoItem> precos = new ArrayList<TabelaPrecoItem>();		
		List<ComplementoProduto> complementosMateriaPrima;
		// listaGrade is a scratch list reused across rows. Each relation receives its own copy
		// through new ArrayList, so clearing the scratch list for the next row does not empty
		// grids already assigned.
		List<Grade> listaGrade = new ArrayList<>();
			
		switch (operacao) {
		case Validacao:
			getLogger().debug("Validando matéria prima: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
		
			break;
			
		case Inclusao:
			getLogger().debug("Incluindo matéria prima: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
		
			break;
			
		case Alteracao:
			getLogger().debug("Alterando matéria prima: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
		
			break;
		}	
		
		MateriaPrima retorno;
		
		if (pojo == null) {
			retorno = new MateriaPrima();
		} else {
			retorno = (MateriaPrima) pojo;
		}
		
		String codMateriaPrima = getFuncoesUtil().strZero(rs.getString("codProd"),8);
		String descMateriaPrima = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao"));
		
		// Only when this setting is on does the Java code equal the strZero Delphi code; otherwise
		// codigo is left as it is on the pojo.
		if(ConfigConversor.getManterCodigoProduto()) {
			retorno.setCodigo(codMateriaPrima);
		}
		
		
		// Each flag is true only for the exact text "S"; any other value, including a missing one,
		// gives false.
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("S"));					
		retorno.setBloqueado(getFuncoesUtil().retornaStringNotNull(rs.getString("prodBloqueado")).equals("S"));
		retorno.setVersion(new Date());				
		 		
		// The strZero code stored as the only old reference is the key that
		// buscaMateriasPrimaJavaChaveReferencia later matches, which lets a second run skip this
		// product.
		ReferenciaAntiga referenciaAntiga = new ReferenciaAntiga();
		referenciaAntiga.setReferencia(codMateriaPrima);
		
		retorno. setReferenciasAntigas(CollectionUtil.setOf(referenciaAntiga));		
		
		retorno.setDescricao(descMateriaPrima);
		retorno.setDescricaoReduzida(getFuncoesUtil().copy(descMateriaPrima, 1, 24));
		retorno.setReferencia(getFuncoesUtil().retornaStringNotNull(rs.getString("referencia")));
		retorno.setReferenciaFabricante(getFuncoesUtil().retornaStringNotNull(rs.getString("RefFabricante")));
		retorno.setComissaoPercentual(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissao")));
		retorno.setComissaoValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissaoVlr")));
		retorno.setGarantia(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("garantia")));		
		retorno.setPeso(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("peso")));
		// Stock control is always switched off for converted raw materials, whatever the Delphi
		// row holds.
		retorno.setControlaEstoque(false);		
		
		//Se o produto contrôla série, seta true para usaSerial e se o produto controla lote seta true para usaLote.
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("controleSerie")).equals("S")) {				
			retorno.setUsaSerial(true);
		} else {
			retorno.setUsaSerial(false);
		}
		
		if (getFuncoesUtil().retornaStringNotNull(rs.getString("controleLote")).equals("S")) {				
			retorno.setUsaLote(true);
		} else {
			retorno.setUsaLote(false);
		}				
		
		retorno.setFatorConversaoBaixa(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("fatorConvBaixa")));
		
		// A unit is attached only when Delphi has an exit unit and its ConversorJava mapping
		// exists. JDBC getLong returns 0 for SQL NULL, so an unmapped unit is looked up as key 0
		// and normally finds nothing.
		if (!getFuncoesUtil().Empty(rs.getString("unidadeSaida"))) {
			
			Long codUnidadeSaidaJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeSaidaJava"));

			if (unidadesJavaChaveId.containsKey(codUnidadeSaidaJava)) {

				UnidadeItem unidadeItem = new UnidadeItem();
				Unidade unidade = new Unidade();

				unidade = unidadesJavaChaveId.get(codUnidadeSaidaJava);

				if (unidade != null) {

					unidadeItem.setUnidade(unidade);
					unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);

					// This conversion factor comes from FATORCONVERSAO and is separate from the
					// fatorConvBaixa set above.
					unidadeItem.setFatorConversao(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("FATORCONVERSAO")));
					unidadeItem.setVersion(new Date());

					retorno.setUnidade(unidadeItem);
				}
			}
		}		
		
		//Captura o grupo de produto da tabela convesorJava.
		if(!getFuncoesUtil().Empty(rs.getString("codGrupoProdutoJava"))) {
			 
			String codGrupoJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codGrupoProdutoJava"));
			
			if(gruposMateriaPrimaJavaChaveCodigo.containsKey(codGrupoJava)) {
				GrupoProduto grupoMateriaPrima = gruposMateriaPrimaJavaChaveCodigo.get(codGrupoJava);
				retorno.setGrupo(grupoMateriaPrima);
			}		
		} else {

			// Without a mapped group code, the configured default group is used if its code is in
			// the map; otherwise no group is set.
			if(gruposMateriaPrimaJavaChaveCodigo.containsKey(ConfigConversor.getCodGrupoProdutoPadrao())) {
				GrupoProduto grupoMateriaPrima = gruposMateriaPrimaJavaChaveCodigo.get(ConfigConversor.getCodGrupoProdutoPadrao());
				retorno.setGrupo(grupoMateriaPrima);
			}
		}	
		
		//Captura o sub grupo de produto da tabela convesorJava.
		if(!getFuncoesUtil().Empty(rs.getString("codSubGrupoProdutoJava"))) {
			
			// The sub-group key is passed through removeAcentos before the lookup. The query takes
			// it from ChaveJava02 of a mapping that matches group and sub-group together.
			String codSubGrupoJava = getFuncoesUtil().removeAcentos(rs.getString("codSubGrupoProdutoJava"));
			
			if(subGruposMateriaPrimaJavaChaveCodigo.containsKey(codSubGrupoJava)) {
				SubGrupo subGrupoMateriaPrima = subGruposMateriaPrimaJavaChaveCodigo.get(codSubGrupoJava);
				retorno.setSubGrupo(subGrupoMateriaPrima);
			}
		}		
		
		//Captura o fornecedor de produto da tabela convesorJava.		
		if(!getFuncoesUtil().Empty(rs.getString("principalFornec"))) {
			
			// The Delphi column principalFornec gates the lookup, but the key is the mapped Java
			// code. A product with a supplier but no mapping finds nothing and keeps no supplier.
			// Family, fabricante and location below follow the same pattern.
			String codFornecedorJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFornecedorJava"));
			
			if(fornecedoresJavaChaveCodigo.containsKey(codFornecedorJava)) {
				Fornecedor fornecedor = fornecedoresJavaChaveCodigo.get(codFornecedorJava);
				retorno.setFornecedorPrincipal(fornecedor);
			}			
		}			
		
		//Captura a família de produto da tabela convesorJava.		
		if(!getFuncoesUtil().Empty(rs.getString("codFamilia"))) {
			String codFamiliaJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFamiliaJava"));
			
			if(familiasJavaChaveCodigo.containsKey(codFamiliaJava)) {
				Familia familia = familiasJavaChaveCodigo.get(codFamiliaJava);
				retorno.setFamilia(familia);
			}
		}
		
		//Captura a classificação fiscal de produto da tabela convesorJava.
		if(!getFuncoesUtil().Empty(rs.getString("codClasFis"))) {				
				
			// getInt returns 0 for SQL NULL, so a classification without a mapping is looked up as
			// 0.
			Integer codClassFiscal = getFuncoesUtil().retornaIntegerNotNull(rs.getInt("CodClassFiscalJava"));
			
			if(classificacaoFiscalJavaChaveCodigo.containsKey(codClassFiscal)) {
				ClassificacaoFiscal classificacaoFiscal = classificacaoFiscalJavaChaveCodigo.get(codClassFiscal);
				retorno.setClassificacaoFiscal(classificacaoFiscal);
			}
		}
		
		//Captura o fabricante de produto da tabela convesorJava.
		if(!getFuncoesUtil().Empty(rs.getString("codFabric"))) {				
				
			Long codFabricanteJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codFabricanteJava"));
			
			if(fabricantesJavaChaveId.containsKey(codFabricanteJava)) {
				
				Fabricante fabricante = fabricantesJavaChaveId.get(codFabricanteJava);
				retorno.setFabricante(fabricante);
			}
		}		
		
		//Captura a localiazação de estoque de produto da tabela convesorJava.
		if(!getFuncoesUtil().Empty(rs.getString("codLocal"))) {
		
			String codLocalizacaoMateriaPrima = getFuncoesUtil().retornaStringNotNull(rs.getString("codLocalizacaoJava"));
			
			if(localizacaoJavaChaveCodigo.containsKey(codLocalizacaoMateriaPrima)) {				
				
				Localizacao localizacao = localizacaoJavaChaveCodigo.get(codLocalizacaoMateriaPrima);
				retorno.setLocalizacaoPrincipal(localizacao);
			}
		}				
		
		// Exactly four price items are built, one per Delphi price column. Item i uses the price
		// table described PRECOi, or a new empty TabelaPreco when none exists. For i = 1 the
		// columns are preco and lucro; for i = 2 to 4 they are preco2 to preco4 and lucro2 to
		// lucro4. A price of zero or less becomes 0.01 and a markup of zero or less becomes 0.0,
		// so preco3 = 0 gives 0.01 and lucro2 = 35 gives 35.
		for (int i = 1; i <= 4; i++) {
			
			TabelaPrecoItem tabelaPrecoItem = new TabelaPrecoItem();
			TabelaPreco tabelaPreco = new TabelaPreco();
			
			if (tabelasPrecoJavaChaveDescricao.containsKey("PRECO" + i)) {
				tabelaPreco = tabelasPrecoJavaChaveDescricao.get("PRECO" + i);
			}
			
			tabelaPrecoItem.setVersion(new Date());
			tabelaPrecoItem.setTabelaPreco(tabelaPreco);
			// Each item gets a fresh Periodo; no dates are set on it here.
			tabelaPrecoItem.setPeriodo(new Periodo());
					
			if(i == 1) {
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")) > 0) {
					tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")));
				} else {
					tabelaPrecoItem.setPreco(0.01);
				}
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")) > 0) {
					tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")));
				} else {
					tabelaPrecoItem.setMarkup(0.0);
				}	
				
			} else {
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + getFuncoesUtil().intToStr(i))) > 0) {
					tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + getFuncoesUtil().intToStr(i))));				
				
				} else {
					tabelaPrecoItem.setPreco(0.01);
				}
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + getFuncoesUtil().intToStr(i))) > 0) {
					tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + getFuncoesUtil().intToStr(i))));				
				} else {
					tabelaPrecoItem.setMarkup(0.0);
				}
			}

			precos.add(tabelaPrecoItem);
		}
		
		retorno.setPrecos(precos);
		
		//Captura o perfil de imposto de matéria prima da tabela convesorJava.
		Long codPerfilImpostoJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codPerfilImpostoJava"));
		
		// A NULL profile column gives key 0. Missing or unmapped profiles fall back to
		// impostoProdutoPadrao, which may itself be null.
		ImpostoProduto impostoProduto = impostosMateriaPrimaJavaChaveId.get(codPerfilImpostoJava);
		
		if(impostoProduto != null) {			
			retorno.setImposto(impostoProduto);
		} else {
			retorno.setImposto(impostoProdutoPadrao);
		}
		
		//Captura a grade de matéria prima da tabela convesorJava.		
		listaGradeMateriaPrima.clear();
	
		// One row per ProdGrade entry of this product, and each row yields at most one
		// RelacionamentoGrade.
		ResultSet rs2 = buscaGradeMateriaPrimaDelphi(rs.getString("codProd"));
		
		while(rs2.next()) {
			
			// A grade type below 2 means no grid, so the relation carries null grades. Type 2 uses
			// the single grid from CodGradeComumEspecialJava. Type 3 needs both composite parts
			// mapped; otherwise the row is only logged and skipped.
			if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 2) {				
				
				RelacionamentoGrade gradeMateriaPrima = new RelacionamentoGrade();				
				gradeMateriaPrima.setAtivo(true);
				gradeMateriaPrima.setGrades(null);
				gradeMateriaPrima.setProduto(retorno);				
				listaGradeMateriaPrima.add(gradeMateriaPrima);
				
			} else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2) {
				
				Long codGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
				
				listaGrade.clear();
				
				if(gradeMateriaPrimaJavaChaveId.containsKey(codGradeMateriaPrima)) {
					
					RelacionamentoGrade gradeMateriaPrima = new RelacionamentoGrade();
					gradeMateriaPrima.setAtivo(true);
					listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codGradeMateriaPrima));
					// Copied so that the listaGrade.clear() on a later row does not empty this
					// relation's list.
					gradeMateriaPrima.setGrades(new ArrayList<>(listaGrade));
					gradeMateriaPrima.setProduto(retorno);
					listaGradeMateriaPrima.add(gradeMateriaPrima);					
					
				} else {
					
					LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()
							+ " | Grade de matéria prima: "
							+ rs2.getString("CodGradeComumEspecialJava")
							+ " não localizado no sistema Java.\r\n");
					
					getLogger().debug("Grade de matéria prima: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");		
				}
				
			} else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3) {
				
				// Type 3 grids are two parts, both resolved through the grid map; the log below
				// names only the first part even when the second one is missing.
				Long codGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java"));
				Long codSubGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
				
				listaGrade.clear();
				
				if(gradeMateriaPrimaJavaChaveId.containsKey(codGradeMateriaPrima) &&
				   gradeMateriaPrimaJavaChaveId.containsKey(codSubGradeMateriaPrima)) {
					
					RelacionamentoGrade gradeMateriaPrima = new RelacionamentoGrade();
					gradeMateriaPrima.setAtivo(true);
					listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codGradeMateriaPrima));
					listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codSubGradeMateriaPrima));
					gradeMateriaPrima.setGrades(new ArrayList<>(listaGrade));
					gradeMateriaPrima.setProduto(retorno);
					listaGradeMateriaPrima.add(gradeMateriaPrima);					
					
				} else {
					
					LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual()+ " | Grade de matéria prima: "+ rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.\r\n");
					
					getLogger().debug("Grade de matéria prima: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");					
				}				
			}
		} 
		
		try {
			// Closed before the branch loop reopens the same grade query once per branch.
			fechaConexao(rs2);
		} catch (Exception e) {
			getLogger().debug(
					"Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
		}
		
		// Guarantees at least one relation. A product with no grade rows, or with every grid
		// unmapped, gets a single relation with null grades.
		if(listaGradeMateriaPrima.size() <= 0) {
			
			RelacionamentoGrade gradeMateriaPrima = new RelacionamentoGrade();
			gradeMateriaPrima.setAtivo(true);
			gradeMateriaPrima.setGrades(null);
			gradeMateriaPrima.setProduto(retorno);				
			listaGradeMateriaPrima.add(gradeMateriaPrima);
		}
		
		retorno.setRelacionamentosGrade(listaGradeMateriaPrima);
		
		//Captura o complementos de matéria prima de acordo com a grade da tabela conversorJava.	
		complementosMateriaPrima = new ArrayList<ComplementoProduto>();	
		
		complementosMateriaPrima.clear();
						
		// One ComplementoProduto per branch. Its stock and cost figures and gradeComplemento are
		// rewritten for every grade row, so with several rows the values from the last row remain.
		// With no grade rows no figure setter is called, and gradeComplemento gets neither grades
		// nor product.
		for (Filial filial : filiasLista) {
			
			ComplementoProduto complementoMateriaPrima = new ComplementoProduto();
			// gradeComplemento is a relation object of its own, distinct from those in
			// listaGradeMateriaPrima.
			RelacionamentoGrade gradeComplemento = new RelacionamentoGrade();
			
			gradeComplemento.setAtivo(true);		
			
			complementoMateriaPrima.setFilial(filial);							
			
			rs2 = buscaGradeMateriaPrimaDelphi(rs.getString("codProd"));
					
			while(rs2.next()) {
			
				// The branch's Java code is mapped back to a Delphi company inside the query;
				// codProd and codGrade come from the current grade row.
				ResultSet rs3 = buscaComplemntoMateriaPrimaDelphi(getFuncoesUtil().retornaStringNotNull(rs2.getString("codProd")),
																  getFuncoesUtil().retornaStringNotNull(rs2.getString("codGrade")),
																  filial.getCodigo());
				
				// Only the first CompProd row is read. When none matches, all four figures are set
				// to zero.
				if(rs3.next()) {
					
					complementoMateriaPrima.setEstoqueMaximo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("estMaximo")));
					complementoMateriaPrima.setEstoqueMinimo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("EstMinimo")));
					complementoMateriaPrima.setPrecoCusto(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoCusto")));
					complementoMateriaPrima.setPrecoMedio(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoMedio")));
					
				} else {
					
					complementoMateriaPrima.setEstoqueMaximo(0.0);
					complementoMateriaPrima.setEstoqueMinimo(0.0);
					complementoMateriaPrima.setPrecoCusto(0.0);
					complementoMateriaPrima.setPrecoMedio(0.0);
				}
				
				try {
					// Closed once per grade row so that each CompProd result set is released
					// before the next query opens.
					fechaConexao(rs3);
				} catch (Exception e) {
					getLogger().debug(
							"Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
				}
				
				// Same grade-type rules as for the product relations, applied to the single
				// complement relation. An unmapped grid leaves whatever an earlier row had set.
				if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 2) {					
					
					gradeComplemento.setGrades(null);					
					gradeComplemento.setProduto(retorno);
					
				} else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2) {
					
					Long codGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
					
					listaGrade.clear();
					
					if(gradeMateriaPrimaJavaChaveId.containsKey(codGradeMateriaPrima)) {					
						
						listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codGradeMateriaPrima));
						gradeComplemento.setGrades(new ArrayList<>(listaGrade));					
						gradeComplemento.setProduto(retorno);					
						
					} else {
						
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de matéria prima: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.\r\n");
						
						getLogger().debug("Grade de matéria prima: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");
					}				
					
				} else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3) {
					
					Long codGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java"));
					Long codSubGradeMateriaPrima = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
					
					listaGrade.clear();
					
					if(gradeMateriaPrimaJavaChaveId.containsKey(codGradeMateriaPrima) &&
					   gradeMateriaPrimaJavaChaveId.containsKey(codSubGradeMateriaPrima)) {
						
						listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codGradeMateriaPrima));
						listaGrade.add(gradeMateriaPrimaJavaChaveId.get(codSubGradeMateriaPrima));					
						gradeComplemento.setGrades(new ArrayList<>(listaGrade));					
						gradeComplemento.setProduto(retorno);					
						
					} else {
						
						LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Grade de matéria prima: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.\r\n");			
						
						getLogger().debug("Grade de matéria prima: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");						
					}				
				}						
			}
			
			try {
				fechaConexao(rs2);
			} catch (Exception e) {
				getLogger().debug(
						"Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
			}
			
			// Both the complement and its relation point at retorno, the object being built.
			complementoMateriaPrima.setRelacionamentoGrade(gradeComplemento);
			complementoMateriaPrima.setProduto(retorno);			
			
			complementosMateriaPrima.add(complementoMateriaPrima);
		}
					
		retorno.setComplementos(complementosMateriaPrima);		
		
		return retorno;
	}

	/**
	 * Writes every Delphi product not yet present, without valida's per-record error count. Any
	 * exception, including ValidationException, leaves the loop and propagates once the result set
	 * has been closed in finally.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		
		ResultSet r = buscaRegistrosDelphi();
		try {
		
		while (r.next()) {
			
			// Same strZero normalization as the stored old reference, so existing products are
			// detected across runs.
			String codMateriaPrima = getFuncoesUtil().strZero(r.getString("codProd"),8);
			
			if(!materiasPrimaJavaChaveReferencia.containsKey(codMateriaPrima)) {
				
				LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() 
						+ " | Gravando matéria prima: " + r.getString("codProd") + " - " + r.getString("descricao") + ".\r\n");
				
				getLogger().debug("Gravando matéria prima: " + r.getString("codProd") + " - " + r.getString("descricao"));
				
				MateriaPrima materiaPrima = (MateriaPrima) preencheDados(r, memoHistorico);
				
				// The record is included before gravarNovoCodigo runs, so the link uses the codigo
				// the pojo holds after inclusion.
				getGenericBO().inclui(materiaPrima);
				
				gravarNovoCodigo(materiaPrima, r);
				
			} else {
				
				LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() 
						+ " | Matéria prima: " + r.getString("codProd") + " - " + r.getString("descricao") + " já cadastrado.\r\n");
				
				getLogger().debug("Matéria Prima: " + r.getString("codProd") + " - " + r.getString("descricao") + " já cadastrado.");
				
				// The key for get is passed through removeAcentos. A null result skips the code
				// link, and the product is still counted on the progress bar.
				MateriaPrima materiaPrima = materiasPrimaJavaChaveReferencia.get(getFuncoesUtil().removeAcentos(codMateriaPrima));
				
				if(materiaPrima != null) {
					gravarNovoCodigo(materiaPrima, r);
				}
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		// Fim enquanto
		} finally {
		try {
			fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
		}
		}
	}
	
	/**
	 * Counts with the same CodTipoProduto filter as buscaRegistrosDelphi and ignores nomeTabela.
	 * Coalesce turns a NULL type into '', which is not in the list, so such products are neither
	 * counted nor converted. Returns -1 on any failure or when no row comes back.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		
		int totalRegistros = -1;		
		
		try {		
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery("Select count(*) as Total From Produto Where Coalesce(CodTipoProduto, '') In ('01', '08')");
			
			if (rs.next()) {
				totalRegistros = rs.getInt("TOTAL");
			}
			
			fechaConexao(rs);
	
		} catch (Exception ex) {	
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
			return -1;
		}
		
		return totalRegistros;
	}
		
	
	/**
	 * Returns one row per raw-material product, ordered by codProd, with each Delphi foreign key
	 * beside its Java key from ConversorJava. Every join is a left outer join on the ConversorJava
	 * table name and Delphi key, so an unmapped reference keeps the product with a NULL Java
	 * column. The tax profile is joined on CodProd itself. Returns null, after a debug log, when
	 * the query fails.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		
		try {		
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
					"Select"								            					+ "\n"
					+ "  Produto.Codprod,"					                        		+ "\n"
					+ "  Produto.Descricao,"												+ "\n"
					+ "  Produto.Ativo,"													+ "\n"
					+ "  Produto.ProdBloqueado,"											+ "\n"
					+ "  Produto.Referencia,"												+ "\n"
					+ "  Produto.Reffabricante,"											+ "\n"
					+ "  Produto.Comissao,"												+ "\n"
					+ "  Produto.ComissaoVlr,"										 		+ "\n"
					+ "  Produto.Garantia,"					                             	+ "\n"
					+ "  Produto.Peso,"													+ "\n"
					+ "  Produto.ControleSerie,"											+ "\n"
					+ "  Produto.ControleLote,"												+ "\n"
					+ "  Produto.FatorConvBaixa,"										 	+ "\n"
					+ "  Produto.UnidadeSaida,"									     		+ "\n"
					+ "  UnidadeJava.ChaveJava01       As CodUnidadeSaidaJava,"			+ "\n"
					+" 	 Produto.FatorConversao,"										    + "\n"
					+ "  Produto.CodGrupo,"											 		+ "\n"
					+ "  GrupoJava.ChaveJava01         As CodGrupoProdutoJava,"			+ "\n"
					+ "  Produto.CodSubGrupo,"											 	+ "\n"
					+ "  SubGrupoJava.ChaveJava02      As CodSubGrupoProdutoJava,"			+ "\n"
					+ "  Produto.PrincipalFornec,"										    + "\n"
					+ "  FornecedorJava.ChaveJava01    As CodFornecedorJava,"				+ "\n"
					+ "  Produto.CodFamilia,"												+ "\n"
					+ "  FamiliaJava.ChaveJava01       As CodFamiliaJava,"					+ "\n"
					+ "  Produto.CodFabric,"      											+ "\n"
					+ "  FabricanteJava.ChaveJava01    As CodFabricanteJava,"				+ "\n"
					+ "  Produto.CodLocal,      "     										+ "\n"
					+ "  LocalizacaoJava.ChaveJava01   As CodLocalizacaoJava,"				+ "\n"
					+ "  Produto.Preco,"													+ "\n"
					+ "  Produto.Preco2,"													+ "\n"
					+ "  Produto.Preco3,"													+ "\n"
					+ "  Produto.Preco4,"													+ "\n"
					+ "  Produto.Lucro,"													+ "\n"
					+ "  Produto.Lucro2,"													+ "\n"
					+ "  Produto.Lucro3,"													+ "\n"
					+ "  Produto.Lucro4,"													+ "\n"
					+ "  Produto.CodClasfis,"												+ "\n"
					+ "  ClassificacaoFiscalJava.ChaveJava01 As CodClassFiscalJava,"		+ "\n"
					+ "  Produto.Grade,"													+ "\n"
					+ "  PerfilImpostoJava.ChaveJava01  As codPerfilImpostoJava"          	+ "\n"
					+ "From Produto"						                                	+ "\n"
					+ "  Left Outer Join ConversorJava UnidadeJava On UnidadeJava.Tabela = 'UNIDADES'"											+ "\n"
					+ "                                           And UnidadeJava.ChaveDelphi01 = Produto.UnidadeSaida"					+ "\n"
					+ "  Left Outer Join ConversorJava GrupoJava On GrupoJava.Tabela = 'GRUPROD'"												+ "\n"
					+ "                                           And GrupoJava.ChaveDelphi01 = Produto.CodGrupo"							+ "\n"
					+ "  Left Outer Join ConversorJava SubGrupoJava On SubGrupoJava.Tabela = 'SUBGRUP'"											+ "\n"
					+ "                                            And SubGrupoJava.ChaveDelphi01 = Produto.CodGrupo"    		 			+ "\n"
					+ "                                            And SubGrupoJava.ChaveDelphi02 = Produto.CodSubGrupo"					+ "\n"
					+ "  Left Outer Join ConversorJava FornecedorJava On FornecedorJava.Tabela = 'FORNECE'"										+ "\n"
					+ "                                              And FornecedorJava.ChaveDelphi01 = Produto.PrincipalFornec"			+ "\n"
					+ "  Left Outer Join ConversorJava FamiliaJava On FamiliaJava.Tabela = 'FAMILIA'"   										+ "\n"
					+ "                                           And FamiliaJava.ChaveDelphi01 = Produto.CodFamilia"						+ "\n"
					+ "  Left Outer Join ConversorJava FabricanteJava On FabricanteJava.Tabela = 'CADFABR'"										+ "\n"
					+ "                                              And FabricanteJava.ChaveDelphi01 = Produto.CodFabric"					+ "\n"
					+ "  Left Outer Join ConversorJava LocalizacaoJava On LocalizacaoJava.Tabela = 'LOCPROD'"									+ "\n"
					+ "                                               And LocalizacaoJava.ChaveDelphi01 = Produto.CodLocal"					+ "\n"					+ "  Left Outer Join ConversorJava ClassificacaoFiscalJava On ClassificacaoFiscalJava.Tabela = 'CLASFISC'"	+ "\n"
					+ "      And ClassificacaoFiscalJava.ChaveDelphi01 = Produto.CodClasfis"											+ "\n"
					+ "  Left Outer Join ConversorJava PerfilImpostoJava On PerfilImpostoJava.Tabela = 'PERFIL IMPOSTO'" 			+ "\n"
	                + "                                               And PerfilImpostoJava.ChaveDelphi01 = Produto.CodProd"				+ "\n"
					+ "\n"
					+ "Where Coalesce(CodTipoProduto, '') In ('01', '08')"                                                      + "\n"
				   	+ "Order By 1"										                        								+ "\n"
					);

			return rs;
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
			return null;
		}
	}	
	
	/**
	 * Returns the grade rows of one product, joined to Produto for its grade type. For types other
	 * than 3, the Java key comes from the GRADE mapping of the whole CodGrade. For type 3,
	 * CodGrade is split with Substr into two parts, mapped through SUBGRADE with ChaveDelphi02 '1'
	 * and '2'. Columns not used by the type come back as ''. Returns null on failure.
	 */
	protected ResultSet buscaGradeMateriaPrimaDelphi(String codProd) {
		
		try {		
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
					"Select"																															+ "\n"
					+" 	 ProdGrade.CodProd,"			                           																							+ "\n"
					+"   ProdGrade.Codgrade, " 			                                                														+ "\n"
					+ "  Produto.Grade,"        																											+ "\n"
					+ "  iif(Produto.Grade <> 3, GradeComumEspecialJava.Chavejava01, '') As CodGradeComumEspecialJava,"								+ "\n"
					+ "  iif(Produto.Grade = 3,GradeComposta1Java.Chavejava01,'') As CodGradeComposta1Java," 										+ "\n"
					+ "  iif(Produto.Grade = 3,GradeComposta2Java.Chavejava01,'') As CodGradeComposta2Java," 										+ "\n"
					+"   ProdGrade.Codbarra,"					                                               													+ "\n"
					+"   ProdGrade.Precograde,"		                                              														+ "\n"
					+"   ProdGrade.Ativa"				                                               														+ "\n"
					+ "From"                                                                                        												+ "\n"
					+" 	 ProdGrade"  					                                               			                     									+ "\n"
					+ "Inner Join Produto On (Produto.CodProd = ProdGrade.CodProd)" 																				+ "\n"
					+ "Left Outer Join ConversorJava GradeComumEspecialJava On GradeComumEspecialJava.Tabela = 'GRADE'"											+ "\n"
					+ "                                                    And GradeComumEspecialJava.Chavedelphi01 = ProdGrade.CodGrade"		 					+ "\n"
					+ "Left Outer Join ConversorJava GradeComposta1Java On GradeComposta1Java.Tabela = 'SUBGRADE'"													+ "\n"	
					+ "                                                And GradeComposta1Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,1,2)"										+ "\n"
					+ "                                                And GradeComposta1Java.Chavedelphi02 = '1'" 																	+ "\n"
					+ "Left Outer Join ConversorJava GradeComposta2Java On GradeComposta2Java.Tabela = 'SUBGRADE'"													+ "\n"	
					+ "                                                And GradeComposta2Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,3,5)"										+ "\n"
					+ "                                                And GradeComposta2Java.Chavedelphi02 = '2'" 																	+ "\n"
					+ "Where ProdGrade.CodProd = '" + escapaAspas(codProd) + "'  ");

			return rs;
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"PRODGRADE\" do delphi: " + ex.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns stock and cost figures for one product, grade and Java branch code. The Delphi
	 * company is the first ChaveDelphi01 of a FILIAIS mapping whose ChaveJava01 equals codFilial.
	 * With no such mapping the subquery yields no value, no row matches, and preencheDados reads
	 * zeros.
	 */
	protected ResultSet buscaComplemntoMateriaPrimaDelphi(String codProd, String codGrade, String codFilial) {
		
		try {		
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			return sql.executeQuery(			
				"Select                                            			"																	           +"\n"
				+ "  CompProd.EstMaximo,                            	"																					   +"\n"
				+ "  CompProd.EstMinimo,                            	"																				   +"\n"
				+ "  CompProd.PrecoCusto,                            	"																				   +"\n"
				+ "  CompProd.PrecoMedio                            	"																				   +"\n"
				+ "From                                            		"																				   +"\n"
				+ "  CompProd                                        	"																			       +"\n"
				+ "Where CompProd.CodProd =    '" + escapaAspas(codProd) +    "'	"																				   +"\n"
				+ "  And CompProd.CodGrade =   '" + escapaAspas(codGrade) + "'  	"																				   +"\n"
				+ "  And CompProd.CodEmpresa = (Select First 1    	"																					   +"\n"
				+ "                               ConversorJava.ChaveDelphi01		"																		   +"\n"
				+ "                             From ConversorJava                  "																		   +"\n"
				+ "                             Where ConversorJava.Tabela = 'FILIAIS'"																		   +"\n"
				+ "                                And ConversorJava.Chavejava01 = '" + escapaAspas(codFilial) + "')  "													   +"\n");
			
		} catch (Exception ex) {			
			getLogger().debug("Erro ao buscar dados na tabela \"COMPPROD\" do delphi: " + ex.getMessage());
			return null;
		}
	}		
	
	// Duplica as aspas simples para que o valor possa ser usado com segurança dentro de um literal SQL.
	private String escapaAspas(String valor) {
		// null stays null; any other value has each quote doubled, so D'AGUA becomes D''AGUA
		// inside the quoted SQL literal.
		return valor == null ? null : valor.replace("'", "''");
	}
		
	
	/**
	 * Each material is stored under every one of its old references. If two materials share a
	 * reference, the one returned later by buscaTodos replaces the earlier one.
	 */
	public HashMap<String, MateriaPrima> buscaMateriasPrimaJavaChaveReferencia() {

		HashMap<String, MateriaPrima> materiasPrima = new HashMap<String, MateriaPrima>();

		Collection<Persistent> arrayMateriaPrima = new ArrayList<Persistent>();
		arrayMateriaPrima = getGenericBO().buscaTodos();

		for (Persistent materiaPrima : arrayMateriaPrima) {		
			
			for(ReferenciaAntiga referenciaAntiga : ((MateriaPrima) materiaPrima).getReferenciasAntigas()) {
				materiasPrima.put(referenciaAntiga.getReferencia(), (MateriaPrima) materiaPrima);
			}
		}
		return materiasPrima;
	}

	public HashMap<String, MateriaPrima> buscaMateriasPrimaJavaChaveDescricao() {
		// Keeps accents in the description keys.
		return buscaMateriasPrimaJavaChaveDescricao(false);
	}

	/**
	 * Keyed by description, accent-stripped when removeAcentos is true. Duplicate descriptions
	 * keep only the last material read.
	 */
	public HashMap<String, MateriaPrima> buscaMateriasPrimaJavaChaveDescricao(Boolean removeAcentos) {

		HashMap<String, MateriaPrima> materiasPrima = new HashMap<String, MateriaPrima>();

		Collection<Persistent> arrayMateriaPrima = new ArrayList<Persistent>();
		arrayMateriaPrima = getGenericBO().buscaTodos();

		for (Persistent materiaPrima : arrayMateriaPrima) {
			String descMateriaPrima = removeAcentos ? getFuncoesUtil().removeAcentos(((MateriaPrima) materiaPrima).getDescricao()) : ((MateriaPrima) materiaPrima).getDescricao();			
			materiasPrima.put(descMateriaPrima, (MateriaPrima) materiaPrima);
		}
		return materiasPrima;
	}
	
	/**
	 * Keyed by Java codigo; a duplicate code keeps the last material read.
	 */
	public HashMap<String, MateriaPrima> buscaMateriasPrimaJavaChaveCodigo() {

		HashMap<String, MateriaPrima> materiasPrima = new HashMap<String, MateriaPrima>();

		Collection<Persistent> arrayMateriaPrima = new ArrayList<Persistent>();
		arrayMateriaPrima = getGenericBO().buscaTodos();

		for (Persistent materiaPrima : arrayMateriaPrima) {
			materiasPrima.put(((MateriaPrima) materiaPrima).getCodigo(), (MateriaPrima) materiaPrima);
		}
		return materiasPrima;
	}	
	
	/**
	 * Created on first use for the UNIDADES table with this converter's context and Delphi path.
	 * The constructor calls each of these getters once to build its maps, so a setter used
	 * afterwards replaces the converter but not a map already built.
	 */
	public ConverteUnidade getConverteUnidade() {
		if (converteUnidade == null) {
			converteUnidade = new ConverteUnidade(getApplicationContext(), getCaminhoBDDelphi(), "UNIDADES");
		}
		return converteUnidade;
	}

	public void setConverteUnidade(ConverteUnidade converteUnidade) {
		this.converteUnidade = converteUnidade;
	}

	public ConverteGrupoProduto getConverteGrupoMateriaPrima() {
		if (converteGrupoMateriaPrima == null) {
			converteGrupoMateriaPrima = new ConverteGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "GRUPROD");
		}
		return converteGrupoMateriaPrima;
	}

	public void setConverteGrupoMateriaPrima(ConverteGrupoProduto converteGrupoMateriaPrima) {
		this.converteGrupoMateriaPrima = converteGrupoMateriaPrima;
	}

	public ConverteFabricante getConverteFabricante() {
		if (converteFabricante == null) {
			converteFabricante = new ConverteFabricante(getApplicationContext(), getCaminhoBDDelphi(), "CADFABR");
		}
		return converteFabricante;
	}

	public void setConverteFabricante(ConverteFabricante converteFabricante) {
		this.converteFabricante = converteFabricante;
	}

	public ConverteFilial getConverteFilial() {
		if (converteFilial == null) {
			converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
		}
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	public ConverteSubGrupoProduto getConverteSubGrupoMateriaPrima() {
		if (converteSubGrupoMateriaPrima == null) {
			converteSubGrupoMateriaPrima = new ConverteSubGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "SUBGRUP");
		}
		return converteSubGrupoMateriaPrima;
	}

	public void setConverteSubGrupoMateriaPrima(ConverteSubGrupoProduto converteSubGrupoMateriaPrima) {
		this.converteSubGrupoMateriaPrima = converteSubGrupoMateriaPrima;
	}

	public ConverteFamilia getConverteFamilia() {
		if (converteFamilia == null) {
			converteFamilia = new ConverteFamilia(getApplicationContext(), getCaminhoBDDelphi(), "FAMILIA");
		}
		return converteFamilia;
	}

	public void setConverteFamilia(ConverteFamilia converteFamilia) {
		this.converteFamilia = converteFamilia;
	}

	public ConverteFornecedor getConverteFornecedor() {
		if (converteFornecedor == null) {
			converteFornecedor = new ConverteFornecedor(getApplicationContext(), getCaminhoBDDelphi(), "FORNECE");
		}
		return converteFornecedor;
	}

	public void setConverteFornecedor(ConverteFornecedor converteFornecedor) {
		this.converteFornecedor = converteFornecedor;
	}

	/**
	 * This converter supplies the description map from which items PRECO1 to PRECO4 take their
	 * tables.
	 */
	public ConverteTabelaPreco getConverteTabelapreco() {
		if (converteTabelapreco == null) {
			converteTabelapreco = new ConverteTabelaPreco(getApplicationContext(), getCaminhoBDDelphi(), "TIPOVENDA");
		}
		return converteTabelapreco;
	}

	public void setConverteTabelapreco(ConverteTabelaPreco converteTabelapreco) {
		this.converteTabelapreco = converteTabelapreco;
	}

	public ConverteLocalizacaoEstoque getConverteLocalizacaoEstoque() {
		if (converteLocalizacaoEstoque == null) {
			converteLocalizacaoEstoque = new ConverteLocalizacaoEstoque(getApplicationContext(), getCaminhoBDDelphi(), "LOCPROD");
		}
		return converteLocalizacaoEstoque;
	}

	public void setConverteLocalizacaoEstoque(ConverteLocalizacaoEstoque converteLocalizacaoEstoque) {
		this.converteLocalizacaoEstoque = converteLocalizacaoEstoque;
	}

	public ConverteGrade getConverteGrade() {
		if (converteGrade == null) {
			converteGrade = new ConverteGrade(getApplicationContext(), getCaminhoBDDelphi(), "GRADE e SUBGRADE");
		}
		return converteGrade;
	}

	public void setConverteGrade(ConverteGrade converteGrade) {
		this.converteGrade = converteGrade;
	}

	/**
	 * The tax converter here is built for the PRODUTO table; its id map backs both the per-product
	 * profile lookup and the configured default.
	 */
	public ConverteImpostoProduto getConverteImpostoMateriaPrima() {
		if (converteImpostoMateriaPrima == null) {
			converteImpostoMateriaPrima = new ConverteImpostoProduto(getApplicationContext(), getCaminhoBDDelphi(), "PRODUTO");
		}
		return converteImpostoMateriaPrima;
	}

	public void setConverteImpostoMateriaPrima(ConverteImpostoProduto converteImpostoMateriaPrima) {
		this.converteImpostoMateriaPrima = converteImpostoMateriaPrima;
	}
	
	public ConverteClassificacaoFiscal getConverteClassificacaoFiscal() {
		if (converteClassificacaoFiscal == null) {
			converteClassificacaoFiscal = new ConverteClassificacaoFiscal(getApplicationContext(), getCaminhoBDDelphi(), "CLASFISC");
		}
		return converteClassificacaoFiscal;
	}

	public void setConverteClassificacaoFiscal(ConverteClassificacaoFiscal converteClassificacaoFiscal) {
		this.converteClassificacaoFiscal = converteClassificacaoFiscal;
	}
}
