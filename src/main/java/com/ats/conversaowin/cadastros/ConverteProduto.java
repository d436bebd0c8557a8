/*
 * Migrates finished products from a Delphi database into the Java model. Produto rows are read a
 * page at a time, joined to the ConversorJava key-mapping table, and turned into Acabado objects.
 * Each gets unit, group, supplier, family, fiscal class, maker, location, four price tables, a tax
 * profile, grade relationships and one stock complement per filial. Lookup maps built once in the
 * constructor resolve the mapped Java keys, and a bounded cache finds products already in Java by
 * their old reference. Per row the order is lookup, preencheDados, inclusion through the BO, then
 * gravarNovoCodigo, which reads the grade map preencheDados left behind. Two standalone passes
 * rewrite complement costs and extended descriptions with direct SQL updates on the Java
 * connection.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.conversaowin.view.half.WorkerConversao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Optional;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.TextArea;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Persists through the acabadoBO bean and records Delphi-to-Java key pairs through getRepoGravaId.
 * Its converter fields are created on first use by their getters, and its lookup fields are
 * snapshots taken when the object is built.
 */
public class ConverteProduto extends ConverteGeneric{
	
	/**
	 * Page size, used both as the First count in buscaRegistrosDelphi and as the step of the salto
	 * loops. With 4500 rows, pages start at 0, 2000 and 4000.
	 */
	private static final int SALTO_REGISTROS = 2000;
	/**
	 * Sibling converters, each built lazily by its getter with a fixed Delphi table name and used
	 * here only to load lookup maps.
	 */
	private ConverteUnidade converteUnidade;
	private ConverteGrupoProduto converteGrupoProduto;
	private ConverteSubGrupoProduto converteSubGrupoProduto;
	private ConverteFilial converteFilial;
	private ConverteFornecedor converteFornecedor;
	private ConverteFamilia converteFamilia;
	private ConverteFabricante converteFabricante;
	private ConverteTabelaPreco converteTabelapreco;
	private ConverteLocalizacaoEstoque converteLocalizacaoEstoque;
	private ConverteGrade converteGrade;
	private ConverteImpostoProduto converteImpostoProduto;
	private ConverteClassificacaoFiscal converteClassificacaoFiscal;
	
	/**
	 * Tax profile given to every product when ConfigConversor names one that exists in
	 * impostosProdutoJavaChaveId. When null, preencheDados resolves each product's own mapped
	 * profile and fails the product if none is found.
	 */
	private ImpostoProduto impostoProdutoPadrao;
	
	/**
	 * Lookup maps loaded once in the constructor; preencheDados resolves the Java keys from the
	 * ConversorJava joins against them. Records created in the Java database after construction
	 * are therefore not found during this run.
	 */
	protected HashMap<Long, Unidade> unidadesJavaChaveId;
	protected HashMap<String, GrupoProduto> gruposProdutoJavaChaveCodigo;
	protected HashMap<String, SubGrupo> subGruposProdutoJavaChaveCodigo;
	protected HashMap<String, Fornecedor> fornecedoresJavaChaveCodigo;
	protected HashMap<String, Familia> familiasJavaChaveCodigo;
	protected HashMap<Long, Fabricante> fabricantesJavaChaveId;
	protected HashMap<String, Localizacao> localizacaoJavaChaveCodigo;
	protected HashMap<Long, Grade> gradeProdutoJavaChaveId;
	protected HashMap<Long, ImpostoProduto> impostosProdutoJavaChaveId;
	protected HashMap<Integer, ClassificacaoFiscal> classificacaoFiscalJavaChaveCodigo;
	protected HashMap<String, TabelaPreco> tabelasPrecoJavaChaveDescricao;
	/**
	 * Every filial in this collection receives one ComplementoProduto per product in
	 * preencheDados.
	 */
	protected Collection<Filial> filiasLista;
	/**
	 * Declared as Cache but always built as a LoadingCache; buscaProdutoPelaReferencia casts it
	 * back, so any replacement must also be a LoadingCache.
	 */
	protected Cache<String, Optional<Acabado>> produtosAcabadoJavaChaveReferencia;
	/**
	 * Scratch state for the current product, keyed as Delphi codProd, underscore, codGrade.
	 * preencheDados fills it and gravarNovoCodigo reads it right after inclusion, so no other
	 * product may be filled between those two calls.
	 */
	protected HashMap<String, RelacionamentoGrade> relacionamentoGradeJavaChaveProdGrad;
	
	

	/**
	 * Builds every lookup map eagerly, so constructing this object runs all the sibling lookup
	 * queries before any product is read.
	 */
	public ConverteProduto(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi){
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("acabadoBO");
		// The BO must be in place before buscaProdutosAcabadoJavaChaveReferencia runs, because
		// that cache's loader casts getGenericBO() to ItemBO.
		this.genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		
		this.unidadesJavaChaveId = getConverteUnidade().buscaUnidadeJavaChaveId();
		this.gruposProdutoJavaChaveCodigo = getConverteGrupoProduto().buscaGruposProdJavaChaveCodigo();
		this.subGruposProdutoJavaChaveCodigo = getConverteSubGrupoProduto().buscaSubGruposProdJavaChaveCodigo();
		this.fornecedoresJavaChaveCodigo = getConverteFornecedor().buscaFornecedoresJavaChaveCodigo();
		this.familiasJavaChaveCodigo = getConverteFamilia().buscaFamiliasJavaChaveCodigo();
		this.fabricantesJavaChaveId = getConverteFabricante().buscaFabricantesJavaChaveId();
		this.localizacaoJavaChaveCodigo = getConverteLocalizacaoEstoque().buscaLocalizacaoEstoqueJavaChaveCodigo();
		this.gradeProdutoJavaChaveId = getConverteGrade().buscaGradesJavaChaveId();
		this.impostosProdutoJavaChaveId = getConverteImpostoProduto().buscaImpostosProdutoJavaChaveId();
		this.filiasLista = getConverteFilial().retornaTodasFiliais();
		this.produtosAcabadoJavaChaveReferencia = buscaProdutosAcabadoJavaChaveReferencia();
		this.classificacaoFiscalJavaChaveCodigo = getConverteClassificacaoFiscal().buscaClasFiscalJavaChaveCodigo();
		// Price tables are keyed by description; preencheDados looks up PRECO1 to PRECO4 in this
		// map.
		this.tabelasPrecoJavaChaveDescricao = getConverteTabelapreco().buscaTabelasPrecoJavaChaveDescricao(true);
		// Starts empty and is cleared and refilled for each product by preencheDados.
		this.relacionamentoGradeJavaChaveProdGrad = new HashMap<String, RelacionamentoGrade>();
		
		// The value -1 means there is no default profile. If the configured id is absent from the
		// map, get returns null and the per-product profile path is used instead.
		if(!ConfigConversor.getIdImpostoProdutoPadrao().equals(-1l)){
			this.impostoProdutoPadrao = impostosProdutoJavaChaveId.get(ConfigConversor.getIdImpostoProdutoPadrao());
		}
	}
	
	/**
	 * Records the Java codigo of the Acabado against the Delphi codProd, then one entry per grade
	 * relationship in the shared map. An SQLException in the first step is only logged at debug
	 * level, and the grade entries are still written.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((Acabado)pojo).getCodigo(), rs.getString("codProd"));
		} catch (SQLException e) {
			getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
		
		// preencheDados clears and refills this map on every call, and it is cleared for an
		// existing product. The loop therefore writes only the grade relationships built for this
		// product, keyed by their Delphi product and grade codes.
		Set<String> chaves = relacionamentoGradeJavaChaveProdGrad.keySet();
		for(String chave : chaves){
			// Splitting assumes a six-character product code and a four-character grade code
			// around the underscore: 000123_0102 yields 000123 and 0102. A key shorter than eleven
			// characters makes substring throw.
			String codProd = chave.substring(0, 6);
			String codGrade = chave.substring(7, 11);
			RelacionamentoGrade relacionamento = relacionamentoGradeJavaChaveProdGrad.get(chave);
			// The relationship id is read after inclusion. The placeholder relationship that
			// preencheDados adds to products without grade rows is not in the map and gets no
			// entry.
			getRepoGravaId().GravaIdJava("RELACIONAMENTOGRADE", relacionamento.getId(), codProd, codGrade); 
		}
	}
	
	/**
	 * Runs the same page-by-page pass as converterDados but catches ValidationException per
	 * product, counting it, logging it and moving on. Products missing from Java are still built
	 * and included through genericBO. Any other exception, including a null result set from a
	 * failed query, falls to the outer catch, adds one error and ends the pass for the rest of the
	 * table. Returns the number of errors counted.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		Integer totalErros = 0;
		barraProgresso.setValue(0);
		// The count query runs here and again below. If it fails it returns -1, so the maximum is
		// -1 and the paging loop does not run at all.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		
		// The key-mapping entries for this table and for grade relationships are deleted first, so
		// each run records them again from scratch, including for products already in Java.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("RELACIONAMENTOGRADE");
		
		PersistentImpl pojoGeneric = null;
		ResultSet rs;
		
		int totalRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());
		int salto, count;

		try {
			for(salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS){
				rs = buscaRegistrosDelphi(salto);
				count = 0;
				
				while(rs.next()){	
					try {
						// The eight-character strZero form is the reference preencheDados stores
						// as ReferenciaAntiga, so this lookup finds products included by an
						// earlier run.
						String referencia = getFuncoesUtil().strZero(rs.getString("codProd"), 8);
						
						pojoGeneric = buscaProdutoPelaReferencia(referencia).orNull();
						
						if(pojoGeneric == null) {
							// Only a product absent from Java is built. If preencheDados throws
							// ValidationException, nothing is included or recorded for this row.
							pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
							genericBO.inclui(pojoGeneric);
							
							gravarNovoCodigo(pojoGeneric, rs);
						}else {
							// Clearing keeps the previous product's grade entries out of
							// gravarNovoCodigo, so for an existing product only the product key
							// pair is recorded.
							relacionamentoGradeJavaChaveProdGrad.clear();
							gravarNovoCodigo(pojoGeneric, rs);
							
							// An existing product is only logged as validated; its Java data is
							// not compared or updated.
							LogUtil.addLog(getFuncoesUtil().retornaDataHoraAtual() + " | Validando produto: " + rs.getString("codProd") + "-" + rs.getString("descricao") + "\r\n");
							getLogger().debug("Validando produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
						}
					} catch (ValidationException e) {
						// The product columns are read again from the current row for the log, and
						// the history file is saved after every failed product.
						totalErros++;
						
						LogUtil.addLog("Erro no produto: " + rs.getString("codProd") + " - " + rs.getString("descricao") + "\r\n");
						
						if (e.getMensagens().contemAlertas()) {
							for (final String mensagem : e.getMensagens().getAlertas()) {
								LogUtil.addLog("Alerta: " + mensagem + "\r\n");
							}
						}
						if (e.getMensagens().contemErros()) {
							for (final String mensagem : e.getMensagens().getErros()) {
								LogUtil.addLog("Erro: " + mensagem + "\r\n");
							}
						}
						LogUtil.addLog("\r\n");
						
						LogUtil.salvaTxtHistorico();
					}
					
					// The progress bar advances for every row, whether it failed or not.
					barraProgresso.setValue(barraProgresso.getValue() + 1);
					count++;
					// count restarts at each page, so rows past the last multiple of 20 in a page
					// wait for the next flush. After the final page, this loop does not flush
					// them.
					if(count % 20 == 0) {
						flushAndClear();
					}
				}
				
				try {
					// The page result set is closed even when some rows failed; a failure to close
					// is only logged.
					fechaConexao(rs);
				} catch (Exception e) {
					getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
				}
			}		
		}catch(Exception e) { 
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + 
				getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			
			LogUtil.salvaTxtHistorico();
		}
		
		return totalErros;
	}
	
	/**
	 * Maps one Produto row to an Acabado, filling a new one when pojo is null or updating the
	 * given one. Java references come from the Java key columns of the row, looked up in the maps.
	 * A key missing from its map leaves that attribute unset instead of failing; the tax profile
	 * is the one exception. It also queries ProdGrade and CompProd for this product and leaves its
	 * grade relationships in relacionamentoGradeJavaChaveProdGrad for gravarNovoCodigo.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {		
		ResultSet rs2, rs3;
		
		List<TabelaPrecoItem> precos = new  ArrayList<>();
		List<Grade> listaGrade = new  ArrayList<>();
		List<ComplementoProduto> complementosProduto = new  ArrayList<>();

		// The operation only selects the debug message; the mapping below is the same for all
		// three.
		switch(operacao) {
			case Validacao:
				getLogger().debug("Validando produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
				break;
			case Alteracao:
				getLogger().debug("Alterando produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
				break;
		}
		
		Acabado retorno;
		
		if(pojo == null) {
			retorno = new Acabado();
		}else {
			retorno = (Acabado) pojo;
		}
		
		// Padded with strZero to eight characters; this form is the key for product lookups and
		// for the description update pass.
		String codProduto = getFuncoesUtil().strZero(rs.getString("codProd"), 8);
		String descProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao"));
		
		// When the flag is off, the codigo is left as it already is on the object.
		if(ConfigConversor.getManterCodigoProduto())
			retorno.setCodigo(codProduto);
		
		//Atributos do item
		retorno.setAtivo(getFuncoesUtil().retornaStringNotNull(rs.getString("ativo")).equals("S"));
		// Only the exact value S gives true, here and for the serial and lot flags below; any
		// other value gives false.
		retorno.setBloqueado(getFuncoesUtil().retornaStringNotNull(rs.getString("prodBloqueado")).equals("S"));
		retorno.setVersion(new Date());
		retorno.setControlaEstoque(true);
		
		// The eight-character code becomes the single old reference. buscaItemPelaReferenciaAntiga
		// and AtualizaDescricaoProduto both find the product through it.
		ReferenciaAntiga referenciaAntiga = new ReferenciaAntiga();
		referenciaAntiga.setReferencia(codProduto);
		retorno.setReferenciasAntigas(CollectionUtil.setOf(referenciaAntiga));
		retorno.setDescricao(descProduto);
		retorno.setDescricaoReduzida(getFuncoesUtil().copy(descProduto, 1, 24));
		
		// The extended description joins the three description columns with no separator, unlike
		// AtualizaDescricaoProduto, which puts a space between them.
		descProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")) +
				getFuncoesUtil().retornaStringNotNull(rs.getString("descricao2")) +
				getFuncoesUtil().retornaStringNotNull(rs.getString("descricao3"));
		retorno.setDescricaoExtendida(descProduto);
		retorno.setReferencia(getFuncoesUtil().retornaStringNotNull(rs.getString("referencia")));
		retorno.setReferenciaFabricante(getFuncoesUtil().retornaStringNotNull(rs.getString("RefFabricante")));
		// rs.getDouble, rs.getInt and rs.getLong return 0 for SQL NULL, so missing numeric columns
		// become zero here and in the key reads below.
		retorno.setComissaoPercentual(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissao")));
		retorno.setComissaoValor(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("comissaoVlr")));
		retorno.setGarantia(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("garantia")));
		retorno.setPeso(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("peso")));
		
		if(getFuncoesUtil().retornaStringNotNull(rs.getString("controleSerie")).equals("S"))
			retorno.setUsaSerial(true);
		else
			retorno.setUsaSerial(false);
		
		if(getFuncoesUtil().retornaStringNotNull(rs.getString("controleLote")).equals("S"))
			retorno.setUsaLote(true);
		else
			retorno.setUsaLote(false);
		
		retorno.setFatorConversaoBaixa(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("fatorConvBaixa")));
		
		//Seta unidade principal
		if(!getFuncoesUtil().Empty(rs.getString("unidadeSaida"))){
			// The Delphi unit code only decides whether to look; the key is the mapped Java id.
			// With no mapping, getLong returns 0, which finds a unit only if one is stored under
			// 0.
			Long codUnidadeSaidaJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codUnidadeSaidaJava"));
			
			if(unidadesJavaChaveId.containsKey(codUnidadeSaidaJava)){
				UnidadeItem unidadeItem = new UnidadeItem();
				Unidade unidade = new Unidade();
				unidade = unidadesJavaChaveId.get(codUnidadeSaidaJava);
				
				if(unidade != null){
					unidadeItem.setUnidade(unidade);
					unidadeItem.setEntradaSaida(EntradaSaida.PADRAO);
					// The conversion factor is taken from the product row and attached to the main
					// sales unit.
					unidadeItem.setFatorConversao(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("FATORCONVERSAO")));
					unidadeItem.setVersion(new Date());
					retorno.setUnidade(unidadeItem);
				}
			}
		}
		
		// If the mapped group code is not in the map, no group is set. The configured default
		// group is used only when the mapped code is empty.
		if(!getFuncoesUtil().Empty(rs.getString("codGrupoProdutoJava"))){
			String codGrupoJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codGrupoProdutoJava"));
			
			if(gruposProdutoJavaChaveCodigo.containsKey(codGrupoJava)){
				GrupoProduto grupoProduto = gruposProdutoJavaChaveCodigo.get(codGrupoJava);
				retorno.setGrupo(grupoProduto);
			}
		} else if(gruposProdutoJavaChaveCodigo.containsKey(ConfigConversor.getCodGrupoProdutoPadrao())){
			GrupoProduto grupoProduto = gruposProdutoJavaChaveCodigo.get(ConfigConversor.getCodGrupoProdutoPadrao());
			retorno.setGrupo(grupoProduto);
		}
		
		//Seta Sub grupo principal
		if(!getFuncoesUtil().Empty(rs.getString("codGrupoProdutoJava")) && !getFuncoesUtil().Empty(rs.getString("codSubGrupoProdutoJava"))){
			// The subgroup needs both mapped group and subgroup codes. Its key comes from
			// ChaveJava02 of the subgroup mapping and has accents removed, unlike the other string
			// keys.
			String codSubGrupoJava = getFuncoesUtil().removeAcentos(rs.getString("codSubGrupoProdutoJava"));
			
			if(subGruposProdutoJavaChaveCodigo.containsKey(codSubGrupoJava)){
				SubGrupo subGrupoProduto = subGruposProdutoJavaChaveCodigo.get(codSubGrupoJava);
				retorno.setSubGrupo(subGrupoProduto);
			}
		}
		
		//Seta fornecedor principal
		if(!getFuncoesUtil().Empty(rs.getString("principalFornec"))){
			// As with the other optional references, the Delphi column decides whether to look,
			// the mapped Java column is the key, and a miss leaves the field unset.
			String codFornecedorJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFornecedorJava"));
			
			if(fornecedoresJavaChaveCodigo.containsKey(codFornecedorJava)){
				Fornecedor fornecedor = fornecedoresJavaChaveCodigo.get(codFornecedorJava);
				retorno.setFornecedorPrincipal(fornecedor);
			}
		}
		
		//Seta familia
		if(!getFuncoesUtil().Empty(rs.getString("codFamilia"))){
			String codFamiliaJava = getFuncoesUtil().retornaStringNotNull(rs.getString("codFamiliaJava"));
			
			if(familiasJavaChaveCodigo.containsKey(codFamiliaJava)){
				Familia familia = familiasJavaChaveCodigo.get(codFamiliaJava);
				retorno.setFamilia(familia);
			}
		}
		
		//Seta classificação fiscal
		if(!getFuncoesUtil().Empty(rs.getString("codClassFiscalJava"))){
			// The non-empty check is done on the string value; the same column is then read as an
			// int to match the Integer keys of the map.
			Integer codClassFiscal = getFuncoesUtil().retornaIntegerNotNull(rs.getInt("CodClassFiscalJava"));
			
			if(classificacaoFiscalJavaChaveCodigo.containsKey(codClassFiscal)){
				ClassificacaoFiscal classificacaoFiscal = classificacaoFiscalJavaChaveCodigo.get(codClassFiscal);
				retorno.setClassificacaoFiscal(classificacaoFiscal);
			}
		}
		
		//Seta fabricante
		if(!getFuncoesUtil().Empty(rs.getString("codFabric"))){
			// The maker map is keyed by Long id, so the mapped column is read with getLong.
			Long codFabricanteJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codFabricanteJava"));
			
			if(fabricantesJavaChaveId.containsKey(codFabricanteJava)){
				Fabricante fabricante = fabricantesJavaChaveId.get(codFabricanteJava);
				retorno.setFabricante(fabricante);
			}
		}
		
		//Seta localização principal
		if(!getFuncoesUtil().Empty(rs.getString("codLocal"))){
			String codLocalizacaoProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("codLocalizacaoJava"));
			
			if(localizacaoJavaChaveCodigo.containsKey(codLocalizacaoProduto)){
				Localizacao localizacao = localizacaoJavaChaveCodigo.get(codLocalizacaoProduto);
				retorno.setLocalizacaoPrincipal(localizacao);
			}
		}
		
		//Tabela de preço
		for (int i = 1; i <= 4; i++) {
			// Four price items are always built. The first reads preco and lucro; the rest read
			// preco2 to preco4 and lucro2 to lucro4. A non-positive price becomes 0.01 and a
			// non-positive markup 0.00, so preco3 of 0 with lucro3 of 12.5 gives price 0.01 and
			// markup 12.5 in the third item.
			TabelaPrecoItem tabelaPrecoItem = new TabelaPrecoItem();
			TabelaPreco tabelaPreco = new TabelaPreco();

			// The table is looked up by the description PRECO followed by i; without a match, the
			// item points to a new, empty TabelaPreco.
			if (tabelasPrecoJavaChaveDescricao.containsKey(new StringBuilder("PRECO").append(i).toString())) {
				tabelaPreco = tabelasPrecoJavaChaveDescricao.get(new StringBuilder("PRECO").append(i).toString());
			}
			
			tabelaPrecoItem.setItem(retorno);
			tabelaPrecoItem.setVersion(new Date());
			tabelaPrecoItem.setTabelaPreco(tabelaPreco);
			
			if(i == 1){
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")) > 0){
					tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco")));
				} else{
					tabelaPrecoItem.setPreco(0.01);
				}
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")) > 0){
					tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro")));
				} else{
					tabelaPrecoItem.setMarkup(0.00);
				}
			}else{
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + i)) > 0){
					tabelaPrecoItem.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("preco" + i)));
				} else{
					tabelaPrecoItem.setPreco(0.01);
				}
				
				if (getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + i)) > 0){
					tabelaPrecoItem.setMarkup(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("lucro" + i)));
				} else{
					tabelaPrecoItem.setMarkup(0.00);
				}
			}
			
			precos.add(tabelaPrecoItem);
		}
		
		retorno.setPrecos(precos);
		
		//carrega imposto produto
		if(impostoProdutoPadrao != null){
			// The configured default overrides the per-product tax profile for every product.
			retorno.setImposto(impostoProdutoPadrao);
		}else{
			// The profile is mapped from ConversorJava by product code. With no mapping, getLong
			// gives 0, and unless the map holds an entry under 0 the product fails with
			// ValidationException, which valida counts and converterDados lets propagate.
			Long codPerfilImpostoJava = getFuncoesUtil().retornaLongNotNull(rs.getLong("codPerfilImpostoJava"));		
			ImpostoProduto imposto = impostosProdutoJavaChaveId.get(codPerfilImpostoJava);
			
			if(imposto == null){
				throw new ValidationException("Imposto de produto não foi encontrado.");
			}
			
			retorno.setImposto(imposto);
		}
		
		//Carrega dados da grade
		relacionamentoGradeJavaChaveProdGrad.clear();
		// The map was cleared just before this line, so it holds only this product's grade rows
		// when gravarNovoCodigo reads it.
		rs2 = buscaGradeProdutoDelphi(rs.getString("codProd"));
		
		List<RelacionamentoGrade> listaGradeProduto = new ArrayList<>();
		listaGrade.clear();
		RelacionamentoGrade gradeProduto;
		
		while(rs2.next()){
			// The grade column is Produto.Grade joined onto each ProdGrade row, so every row of a
			// product takes the same branch. Below 1 gives a relationship with no grades, 1 or 2
			// gives one grade, and 3 gives a composite of two. Any other value skips the row, as
			// does a 1, 2 or 3 whose mapped grades are not all in the map.
			if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 1){ 
				gradeProduto = new RelacionamentoGrade();
				gradeProduto.setAtivo(true);
				gradeProduto.setGrades(null);
				gradeProduto.setProduto(retorno);
				listaGradeProduto.add(gradeProduto);
				// Registered under codProd_codGrade so that gravarNovoCodigo can record its id
				// against that Delphi pair.
				relacionamentoGradeJavaChaveProdGrad.put(rs2.getString("codProd") + "_" + rs2.getString("codGrade"), gradeProduto); 
			} else if (getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 1 ||
					getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2){ //Grade comum ou especial
				Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
				
				if(gradeProdutoJavaChaveId.containsKey(codGradeProduto)){
					gradeProduto = new RelacionamentoGrade();
					gradeProduto.setAtivo(true);
					listaGrade = new ArrayList<>();
					listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
					
					gradeProduto.setGrades(listaGrade);
					gradeProduto.setProduto(retorno);
					gradeProduto.setReferencia(getFuncoesUtil().retornaStringNotNull(rs2.getString("codBarra")));
					gradeProduto.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("PrecoGrade"), 0d));
					listaGradeProduto.add(gradeProduto);
					relacionamentoGradeJavaChaveProdGrad.put(rs2.getString("codProd") + "_" + rs2.getString("codGrade"), gradeProduto);
				}else{
					getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");
				}
			}else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3){
				// For composite grades, the two keys come from the SUBGRADE mappings of the two
				// parts of the grade code; both must be in the map or the row is skipped.
				Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java"));
				Long codSubGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
				
				if(gradeProdutoJavaChaveId.containsKey(codGradeProduto) && gradeProdutoJavaChaveId.containsKey(codSubGradeProduto)){
					gradeProduto = new RelacionamentoGrade();
					gradeProduto.setAtivo(true);
					listaGrade = new ArrayList<>();
					listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
					listaGrade.add(gradeProdutoJavaChaveId.get(codSubGradeProduto));
					
					gradeProduto.setGrades(listaGrade);
					gradeProduto.setReferencia(getFuncoesUtil().retornaStringNotNull(rs2.getString("codBarra")));
					gradeProduto.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("PrecoGrade"), 0d));
					gradeProduto.setProduto(retorno);
					listaGradeProduto.add(gradeProduto);
					relacionamentoGradeJavaChaveProdGrad.put(rs2.getString("codProd") + "_" + rs2.getString("codGrade"), gradeProduto);
				}else{
					getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");
				}
			}
		}
		
		try {
			// The grade result set is closed before the complements loop, which queries ProdGrade
			// again for each filial.
			fechaConexao(rs2);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
		}
		
		// Every product ends with at least one relationship. This placeholder has no grades and is
		// not put in the map, so no key pair is recorded for it.
		if(listaGradeProduto.size() <= 0){
			gradeProduto = new RelacionamentoGrade();
			gradeProduto.setAtivo(true);
			gradeProduto.setGrades(null);
			gradeProduto.setProduto(retorno);
			listaGradeProduto.add(gradeProduto);
		}
		
		retorno.setRelacionamentosGrade(listaGradeProduto);
		
		// usaGrade is only ever switched on here, never off. It becomes true for one relationship
		// that has grades or for more than one of any kind; a product with only the placeholder
		// keeps its current value.
		if(!NullUtil.booleanNotNull(retorno.getUsaGrade())){
			if((NullUtil.collectionNotNull(retorno.getRelacionamentosGrade()).size() == 1 && !NullUtil.isEmpty(CollectionUtil.primeiro(retorno.getRelacionamentosGrade()).getGrades())) || 
				NullUtil.collectionNotNull(retorno.getRelacionamentosGrade()).size() > 1)
				retorno.setUsaGrade(true);
		}
		
		//Carrega complementos do produto
		ComplementoProduto complementoProduto;
		
		// Builds one complement per filial, each with its own relationship object, separate from
		// the ones in listaGradeProduto.
		for(Filial filial: filiasLista){
			if(retorno.getComplementos() != null){
				complementosProduto = retorno.getComplementos();
				complementosProduto.clear();
			}
			
			complementoProduto = new ComplementoProduto();
			
			RelacionamentoGrade gradeComplemento = new RelacionamentoGrade();
			gradeComplemento.setAtivo(true);

			complementoProduto.setFilial(filial);
			
			// The product's own Grade column decides between reading complements per grade row and
			// reading the single grade code 0000.
			if(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("Grade")) > 0){
				// The grade query, plus one CompProd query per grade row, runs for each filial: 3
				// filiais and 4 grade rows make 3 grade queries and 12 complement queries.
				rs2 = buscaGradeProdutoDelphi(rs.getString("codProd"));
				
				//Percorre grade do produto
				while(rs2.next()){
					rs3 = buscaComplemntoProdutoDelphi(getFuncoesUtil().retornaStringNotNull(rs2.getString("codProd")), 
						getFuncoesUtil().retornaStringNotNull(rs2.getString("codGrade")), filial.getCodigo());
					
					// Only the first CompProd row is used; with none, all four values are zero.
					// Every grade row writes into the same complement and relationship, so the
					// values from the last grade row read are the ones kept.
					if(rs3.next()){
						complementoProduto.setEstoqueMaximo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("estMaximo")));
						complementoProduto.setEstoqueMinimo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("EstMinimo")));
						complementoProduto.setPrecoCusto(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoCusto")));
						complementoProduto.setPrecoMedio(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoMedio")));
					}else{
						complementoProduto.setEstoqueMaximo(0d);
						complementoProduto.setEstoqueMinimo(0d);
						complementoProduto.setPrecoCusto(0d);
						complementoProduto.setPrecoMedio(0d);
					}
					
					try {
						fechaConexao(rs3);
					} catch (Exception e) {
						getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
					}
					
					// As in the relationship loop above, 1 or 2 reads a single grade, and only 3
					// reads a composite.
					if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) < 1){ //Sem grade
						gradeComplemento.setGrades(null);
						gradeComplemento.setProduto(retorno);
					}else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 1 ||
							getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 2){ //Grade comum ou especial
						Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComumEspecialJava"));
						listaGrade = new ArrayList<>();
						
						// If the grade is not mapped, the relationship keeps whatever an earlier
						// row of this loop set, or nothing.
						if(gradeProdutoJavaChaveId.containsKey(codGradeProduto)){
							listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
							gradeComplemento.setReferencia(getFuncoesUtil().retornaStringNotNull(rs2.getString("codBarra")));
							gradeComplemento.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("PrecoGrade"), 0d));
										
							gradeComplemento.setGrades(listaGrade);
							gradeComplemento.setProduto(retorno);
						}else{
							getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComumEspecialJava") + " não localizado no sistema Java.");
						}
					}else if(getFuncoesUtil().retornaIntegerNotNull(rs2.getInt("grade")) == 3){ // Grade composta
						Long codGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta1Java")); 
						Long codSubGradeProduto = getFuncoesUtil().retornaLongNotNull(rs2.getLong("CodGradeComposta2Java"));
						listaGrade = new ArrayList<>();
						
						if(gradeProdutoJavaChaveId.containsKey(codGradeProduto) && gradeProdutoJavaChaveId.containsKey(codSubGradeProduto)){
							listaGrade.add(gradeProdutoJavaChaveId.get(codGradeProduto));
							listaGrade.add(gradeProdutoJavaChaveId.get(codSubGradeProduto));
							gradeComplemento.setReferencia(getFuncoesUtil().retornaStringNotNull(rs2.getString("codBarra")));
							gradeComplemento.setPreco(getFuncoesUtil().retornaDoubleNotNull(rs2.getDouble("PrecoGrade"), 0d));
							
							gradeComplemento.setGrades(listaGrade);
							gradeComplemento.setProduto(retorno);
						}else{
							getLogger().debug("Grade de produto: " + rs2.getString("CodGradeComposta1Java") + " não localizado no sistema Java.");
						}
					}
				}
				
				try {
					fechaConexao(rs2);
				} catch (Exception e) {
					getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
				}
			}else{
				gradeComplemento.setGrades(null);
				gradeComplemento.setProduto(retorno);
				
				// Products without grade keep their CompProd values under the grade code 0000.
				rs3 = buscaComplemntoProdutoDelphi(getFuncoesUtil().retornaStringNotNull(rs.getString("codProd")), "0000", filial.getCodigo());
				
				if(rs3.next()){
					complementoProduto.setEstoqueMaximo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("estMaximo")));
					complementoProduto.setEstoqueMinimo(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("EstMinimo")));
					complementoProduto.setPrecoCusto(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoCusto")));
					complementoProduto.setPrecoMedio(getFuncoesUtil().retornaDoubleNotNull(rs3.getDouble("precoMedio")));
				}else{
					complementoProduto.setEstoqueMaximo(0d);
					complementoProduto.setEstoqueMinimo(0d);
					complementoProduto.setPrecoCusto(0d);
					complementoProduto.setPrecoMedio(0d);
				}
				
				try {
					fechaConexao(rs3);
				} catch (Exception e) {
					getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
				}
			}
			
			// The complement is linked to this filial's relationship and to the product before
			// being added.
			complementoProduto.setRelacionamentoGrade(gradeComplemento);
			complementoProduto.setProduto(retorno);
			complementosProduto.add(complementoProduto);
		}
		
		retorno.setComplementos(complementosProduto);
		
		return retorno;
	}

	/**
	 * Uses the same paging as valida but without per-product error handling. Any exception from
	 * preencheDados, the BO or gravarNovoCodigo leaves this method and stops the conversion.
	 * Products already in Java are not rebuilt; only their key pair is recorded again.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		getRepoGravaId().apagarRegistrosTabela("RELACIONAMENTOGRADE");
		
		int totalRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());
		int salto, count;
		ResultSet r;
		
		for(salto = 0; salto < totalRegistros; salto += SALTO_REGISTROS){
			r = buscaRegistrosDelphi(salto);
			count = 0;
			
			while(r.next()) {
				String referencia = getFuncoesUtil().strZero(r.getString("codProd"), 8);
				
				Acabado produto = buscaProdutoPelaReferencia(referencia).orNull();
				if(produto == null){
					// Built through the two-argument preencheDados inherited from the base class,
					// then included. Its keys are recorded while the grade map still holds this
					// product's entries.
					produto = (Acabado) preencheDados(r, memoHistorico);
					getGenericBO().inclui(produto);
					gravarNovoCodigo(produto, r);
				}else{
					getLogger().debug("Produto acabado: " + r.getString("codProd") + " - " + r.getString("descricao") + " já cadastrado.");
					relacionamentoGradeJavaChaveProdGrad.clear();
					gravarNovoCodigo(produto, r);
				}
				
				barraProgresso.setValue(barraProgresso.getValue() + 1);
				count++;
				
				// As in valida, the session is flushed and cleared after every 20 rows of a page.
				if(count % 20 == 0) {
					flushAndClear();
				}
			}
			
			try {
				fechaConexao(r);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
			
			// A garbage collection is requested after each page of up to 2000 rows.
			System.gc();
		}
	}
	
	/**
	 * Counts Produto rows outside the listed CodTipoProduto values, whatever nomeTabela holds.
	 * There is no Ativo or ProdBloqueado filter, so the count can exceed what the pages return;
	 * the extra pages come back with fewer rows or none. Returns -1 on any failure.
	 */
	@Override
	protected int totalRegistrosDelphi(String nomeTabela){
		int totalRegistros = -1;
		
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			
			// Coalesce turns a NULL type into an empty string, so those products are counted
			// instead of being dropped by Not In.
			ResultSet rs = sql.executeQuery("Select count(*) as Total From Produto Where Coalesce(CodTipoProduto, '') Not In ('01', '07', '08', '09')");
			
			if(rs.next())
				totalRegistros = rs.getInt("TOTAL");
			
			fechaConexao(rs);
			return totalRegistros;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar a quantidade de registros na tabela '" + getNomeTabelaDelphi() + "' do delphi: " + ex.getMessage());
			return -1;
		}
	}

	/**
	 * Returns one page: the first SALTO_REGISTROS rows after skipping salto, in product-code
	 * order, among active, unblocked products outside the excluded types. For salto 4000, the page
	 * holds the rows in positions 4001 to 6000.
	 */
	protected ResultSet buscaRegistrosDelphi(int salto){
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			// Each Left Outer Join to ConversorJava fetches the Java key mapped for one Delphi
			// reference by table name, so an unmapped reference yields a NULL column instead of
			// dropping the product. Order By 1 sorts on CodProd, so page boundaries follow the
			// same product order in each query.
			ResultSet rs = sql.executeQuery(
			  "Select	First " + Integer.valueOf(SALTO_REGISTROS) + " Skip " + String.valueOf(salto)                            		           + "\n" +	
			  "  Produto.Codprod,																								   " + "\n" +
			  "  Produto.Descricao,																							   " + "\n" +
			  "  Produto.Descricao2,																						   " + "\n" +
			  "  Produto.Descricao3,																						   " + "\n" +
			  "  Produto.Ativo,																								   " + "\n" +
			  "  Produto.ProdBloqueado,																						   " + "\n" +
			  "  Produto.Referencia,																							   " + "\n" +
			  "  Produto.Reffabricante,																						   " + "\n" +
			  "  Produto.Comissao,																							   " + "\n" +
			  "  Produto.ComissaoVlr,																						   " + "\n" +
			  "  Produto.Garantia,																							   " + "\n" +
			  "  Produto.Peso,																								   " + "\n" +
			  "  Produto.ControleSerie,																						   " + "\n" +
			  "  Produto.ControleLote,																						   " + "\n" +
			  "  Produto.FatorConvBaixa,																					   " + "\n" +
			  "  Produto.UnidadeSaida,																						   " + "\n" +
			  "  UnidadeJava.ChaveJava01       As CodUnidadeSaidaJava,															   " + "\n" +
			  "  Produto.FatorConversao,																					   " + "\n" +
			  "  Produto.CodGrupo,																								   " + "\n" +
			  "  GrupoJava.ChaveJava01         As CodGrupoProdutoJava,															   " + "\n" +
			  "  Produto.CodSubGrupo,																							   " + "\n" +
			  "  SubGrupoJava.ChaveJava02      As CodSubGrupoProdutoJava,														   " + "\n" +
			  "  Produto.PrincipalFornec,																						   " + "\n" +
			  "  FornecedorJava.ChaveJava01    As CodFornecedorJava,															   " + "\n" +
			  "  Produto.CodFamilia,																							   " + "\n" +
			  "  FamiliaJava.ChaveJava01       As CodFamiliaJava,																   " + "\n" +
			  "  Produto.CodFabric,																							   " + "\n" +
			  "  FabricanteJava.ChaveJava01    As CodFabricanteJava,															   " + "\n" +
			  "  Produto.CodLocal,      																						   " + "\n" +
			  "  LocalizacaoJava.ChaveJava01   As CodLocalizacaoJava,															   " + "\n" +
			  "  Produto.Preco,																								   " + "\n" +
			  "  Produto.Preco2,																							   " + "\n" +
			  "  Produto.Preco3,																							   " + "\n" +
			  "  Produto.Preco4,																							   " + "\n" +
			  "  Produto.Lucro,																								   " + "\n" +
			  "  Produto.Lucro2,																							   " + "\n" +
			  "  Produto.Lucro3,																							   " + "\n" +
			  "  Produto.Lucro4,																							   " + "\n" +
			  "  Produto.CodClasfis,																						   " + "\n" +
			  "  ClassificacaoFiscalJava.ChaveJava01 As CodClassFiscalJava,													   " + "\n" +	    
			  "  Produto.Grade,													 											  	   " + "\n" +
			  "  PerfilImpostoJava.ChaveJava01  As codPerfilImpostoJava														   " + "\n" +																												  
			  "From Produto																									   " + "\n" +
			  "  Left Outer Join ConversorJava UnidadeJava On UnidadeJava.Tabela = 'UNIDADES'								  	   " + "\n" +
			  "                                           And UnidadeJava.ChaveDelphi01 = Produto.UnidadeSaida			   	   " + "\n" +
			  "  Left Outer Join ConversorJava GrupoJava On GrupoJava.Tabela = 'GRUPROD'									   " + "\n" +
			  "                                           And GrupoJava.ChaveDelphi01 = Produto.CodGrupo					   	   " + "\n" +
			  "  Left Outer Join ConversorJava SubGrupoJava On SubGrupoJava.Tabela = 'SUBGRUP'							   	   " + "\n" +
			  "                                            And SubGrupoJava.ChaveDelphi01 = Produto.CodGrupo		    	   " + "\n" +
			  "                                            And SubGrupoJava.ChaveDelphi02 = Produto.CodSubGrupo				   " + "\n" +
			  "  Left Outer Join ConversorJava FornecedorJava On FornecedorJava.Tabela = 'FORNECE'							   " + "\n" +
			  "                                              And FornecedorJava.ChaveDelphi01 = Produto.PrincipalFornec		   " + "\n" +
			  "  Left Outer Join ConversorJava FamiliaJava On FamiliaJava.Tabela = 'FAMILIA'								   " + "\n" +
			  "                                           And FamiliaJava.ChaveDelphi01 = Produto.CodFamilia				   " + "\n" +
			  "  Left Outer Join ConversorJava FabricanteJava On FabricanteJava.Tabela = 'CADFABR'							   " + "\n" +
			  "                                              And FabricanteJava.ChaveDelphi01 = Produto.CodFabric			   " + "\n" +
			  "  Left Outer Join ConversorJava LocalizacaoJava On LocalizacaoJava.Tabela = 'LOCPROD'						   " + "\n" +
			  "                                               And LocalizacaoJava.ChaveDelphi01 = Produto.CodLocal		   " + "\n" +
			  "  Left Outer Join ConversorJava ClassificacaoFiscalJava On ClassificacaoFiscalJava.Tabela = 'CLASFISC'		   " + "\n" +
		      "     And ClassificacaoFiscalJava.ChaveDelphi01 = Produto.CodClasfis		            	   				  		" + "\n" + 
		      "  Left Outer Join ConversorJava PerfilImpostoJava On PerfilImpostoJava.Tabela = 'PERFIL IMPOSTO'				" + "\n" +	
		      "                                               And PerfilImpostoJava.ChaveDelphi01 = Produto.CodProd			" + "\n" +
			  "																												   " + "\n" +
			  "Where Coalesce(CodTipoProduto, '') Not In('01', '07', '08', '09')                                               " + "\n" +
			  "  and Ativo <> 'N' and ProdBloqueado <> 'S'                                                                     " + "\n" +
			  "Order By 1																									   " + "\n"
			);
			
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() +"\" do delphi: " + ex.getMessage());
			// On failure it returns null after a debug log, and callers then fail at their first
			// call to next().
			return null;
		}
	}
	
	/**
	 * Lists the ProdGrade rows of one product with the product's Grade mode and its Java grade
	 * keys, chosen by iif. Unless the mode is 3, the key is the GRADE mapping of the whole grade
	 * code. For mode 3, there are two SUBGRADE mappings: one for the first two characters and one
	 * for the part from the third character on. codProd is put into the SQL after escapaAspas.
	 */
	protected ResultSet buscaGradeProdutoDelphi(String codProd){
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			ResultSet rs = sql.executeQuery(
			  "Select																										              					 " + "\n" +
			  "  ProdGrade.CodProd,																											              		 " + "\n" +
			  "  ProdGrade.Codgrade, 																											           		 " + "\n" +
			  "  Produto.Grade,																												                    		 " + "\n" +
			  "  iif(Produto.Grade <> 3, GradeComumEspecialJava.Chavejava01, '') As CodGradeComumEspecialJava,																" + "\n" +
			  "  iif(Produto.Grade = 3,GradeComposta1Java.Chavejava01,'') As CodGradeComposta1Java,														    		 " + "\n" +
			  "  iif(Produto.Grade = 3,GradeComposta2Java.Chavejava01,'') As CodGradeComposta2Java,														    		 " + "\n" +
			  "  ProdGrade.Codbarra,																											               		 " + "\n" +
			  "  ProdGrade.Precograde,																										               		 " + "\n" +
			  "  ProdGrade.Ativa																											             		     " + "\n" +
			  "From																											                                     " + "\n" +
			  "  ProdGrade																											                                 " + "\n" +
			  "  Inner Join Produto On (Produto.CodProd = ProdGrade.CodProd)																	                 " + "\n" +
			  "  Left Outer Join ConversorJava GradeComumEspecialJava On GradeComumEspecialJava.Tabela = 'GRADE'					             " + "\n" +
			  "                                                    And GradeComumEspecialJava.Chavedelphi01 = ProdGrade.CodGrade			 " + "\n" +
			  "  Left Outer Join ConversorJava GradeComposta1Java On GradeComposta1Java.Tabela = 'SUBGRADE'						             " + "\n" +
			  "                                                And GradeComposta1Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,1,2)	 " + "\n" +
			  "                                                And GradeComposta1Java.Chavedelphi02 = '1'					 				 " + "\n" +
			  "  Left Outer Join ConversorJava GradeComposta2Java On GradeComposta2Java.Tabela = 'SUBGRADE'						             " + "\n" +
			  "                                                And GradeComposta2Java.Chavedelphi01 = Substr(ProdGrade.CodGrade,3,5)	 " + "\n" +
			  "                                                And GradeComposta2Java.Chavedelphi02 = '2'					 				 " + "\n" +
			  "Where ProdGrade.CodProd = '" + escapaAspas(codProd) + "'																  					                  	 "
			);
			
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"PRODGRADE\" do delphi: " + ex.getMessage());
			// Returns null on failure, like the other Delphi queries here.
			return null;
		}
	}
	
	/**
	 * Reads the stock limits and costs for one product, grade code and Java filial. The Delphi
	 * company is found through the FILIAIS mapping by Java filial code, taking the first match.
	 * With no mapping, the comparison is with NULL and no row comes back, which callers turn into
	 * zeros.
	 */
	protected ResultSet buscaComplemntoProdutoDelphi(String codProd, String codGrade, String codFilial){
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			
			ResultSet rs = sql.executeQuery(
			  "Select                                            																                       " + "\n" +	
		      "  CompProd.EstMaximo,                            																                       " + "\n" +
		      "  CompProd.EstMinimo,                            																                       " + "\n" +
		      "  CompProd.PrecoCusto,                            																                       " + "\n" +
		      "  CompProd.PrecoMedio                            																                       " + "\n" +
		      "From                                            																                       " + "\n" +
		      "  CompProd                                        																                       " + "\n" +
			  "Where CompProd.CodProd =    '" + escapaAspas(codProd) + "'													                                   " + "\n" +
			  "  And CompProd.CodGrade =   '" + escapaAspas(codGrade) + "'													                                   " + "\n" +																	                                                            
			  "  And CompProd.CodEmpresa = (Select First 1                                                                                                   " + "\n" +
			  "                               ConversorJava.ChaveDelphi01                                                                                    " + "\n" +
			  "                             From ConversorJava                                                                                               " + "\n" +
			  "                             Where ConversorJava.Tabela = 'FILIAIS'													 					       " + "\n" +
			  "                                And ConversorJava.Chavejava01 = '" + escapaAspas(codFilial) + "') 														   " + "\n" +
			  "	 																																           " + "\n"
			);
			
			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados na tabela \"COMPPROD\" do delphi: " + ex.getMessage());
			return null;
		}
	}
	
	
	/**
	 * Creates a cache of at most 1000 entries from old reference to Optional product, loading
	 * through buscaItemPelaReferenciaAntiga on a miss. Optional.fromNullable lets an absent
	 * product be cached as well, since a Guava loader may not return null. A reference cached as
	 * absent keeps answering absent until it is evicted.
	 */
	@SuppressWarnings("unchecked")
	public Cache<String, Optional<Acabado>> buscaProdutosAcabadoJavaChaveReferencia() { 
		// Fails here with ClassCastException if the BO bean is not an ItemBO.
		ItemBO<Item> itemBO = (ItemBO<Item>) getGenericBO();
		
		LoadingCache<String, Optional<Acabado>> cacheProdutos = CacheBuilder.newBuilder()
			    .maximumSize(1000)
			    .build(new CacheLoader<String, Optional<Acabado>>() {
			         public Optional<Acabado> load(String chave) {
			        	 // The found item is cast to Acabado, so an item of another subtype with
			        	 // this reference throws ClassCastException inside the loader.
			        	 return Optional.fromNullable((Acabado)itemBO.buscaItemPelaReferenciaAntiga(chave));
			         }
			    });
		
		return cacheProdutos;
	}
	
	/**
	 * Copies PrecoCusto and PrecoMedio from every COMPPROD row into COMPLEMENTOPRODUTO on the Java
	 * connection. The complement is matched by the mapped filial code against PESSOA and the
	 * mapped product code against ITEM. Rows whose mappings are missing or match nothing compare
	 * with NULL and update nothing. Since the update is keyed only by filial and product, several
	 * grade rows of one product in one company all update the same complement, and the last row
	 * read stays.
	 */
	public void AtualizaPrecosComplementoProduto(JProgressBar barraProgresso) throws SQLException, InterruptedException{
		// The result set is fetched before the try, so the finally block always has it to close. A
		// null from a failed query makes next() throw, and the finally still runs.
		ResultSet rs = buscaProdutosGradePrecoDelphi();
		try {
		// The count repeats the joins of the data query, so the bar maximum matches the number of
		// rows iterated.
		Integer totRegistros = buscaQtdeProdutosGradePrecoDelphi();
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totRegistros);
		
		while(rs.next()) {
			// A Java connection is fetched and a new statement prepared for every row; each
			// statement goes to fechaConexao after it runs.
			GenericRepository repo = GenericRepository.getInstance("");
			Connection con = repo.getJavaConnection();
	
			PreparedStatement statement = con.prepareStatement(
	    		"UPDATE COMPLEMENTOPRODUTO SET" +
				"                              PRECOCUSTO = ?," +
				"                                        PRECOMEDIO = ?" +
				"                                     WHERE" +
				"                                                      COMPLEMENTOPRODUTO.FILIAL_ID  =" +
				"                            (SELECT ID FROM PESSOA WHERE PESSOA.CODIGO = ?)" +
				"AND COMPLEMENTOPRODUTO.PRODUTO_ID =" +
				"                            (SELECT ID FROM ITEM WHERE ITEM.CODIGO = ?)" +
				"    "
	    	);
			
			// Parameters 1 and 2 fill the SET columns, and 3 and 4 fill the filial and product
			// subqueries, in placeholder order.
			statement.setDouble(1, rs.getDouble("precoCusto"));
			statement.setDouble(2, rs.getDouble("precoMedio"));
			statement.setString(3, rs.getString("codEmpresaJava"));
			statement.setString(4, rs.getString("codProdJava"));
	    	
			statement.execute();
			fechaConexao(statement);
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
	}
	
	/**
	 * Rewrites DESCRICAOEXTENDIDA of each Java item from the three Delphi description columns
	 * joined by single spaces, finding the item through its old reference. Rows come from the
	 * no-argument buscaRegistrosDelphi, and the bar maximum from totalRegistrosDelphi.
	 */
	public void AtualizaDescricaoProduto(JProgressBar barraProgresso) throws SQLException, InterruptedException{
		ResultSet rs = buscaRegistrosDelphi();
		try {
		Integer totRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totRegistros);
		
		while(rs.next()) {
			GenericRepository repo = GenericRepository.getInstance("");
			Connection con = repo.getJavaConnection();
	
			// LIMIT 1 keeps the subquery to a single item when several share the reference. With
			// no match, ITEM.ID is compared with NULL and nothing is updated.
			PreparedStatement statement = con.prepareStatement(
	    		"UPDATE ITEM SET                                                        \n" +
				"    DESCRICAOEXTENDIDA = ?                                             \n" +
				"WHERE                                                                  \n" +
				"    ITEM.ID =                                                          \n" +
				"    (SELECT ITEM_ID FROM REFERENCIAANTIGA WHERE REFERENCIA = ? LIMIT 1)\n" +
				""
	    	);
			
			
			// Padding with strZero to eight characters matches the ReferenciaAntiga stored by
			// preencheDados.
			String codProduto = getFuncoesUtil().strZero(rs.getString("codProd"), 8);
			// A space is added between parts even when one is empty, so descriptions A, B and an
			// empty third give A B followed by a trailing space.
			String descProduto = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")) +" "+
				getFuncoesUtil().retornaStringNotNull(rs.getString("descricao2")) +" "+
				getFuncoesUtil().retornaStringNotNull(rs.getString("descricao3"));
			
			statement.setString(1, descProduto);
			statement.setString(2, codProduto);

	    	
			statement.execute();
			fechaConexao(statement);
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
			}
		}
	}
	
	
	/**
	 * Lists every COMPPROD row of products whose type is not 09, with the Java keys mapped for the
	 * company, the product and the product-grade relationship. Because <> '09' is not true for a
	 * NULL type, products with a NULL CodTipoProduto are left out as well. Returns null on
	 * failure.
	 */
	public ResultSet buscaProdutosGradePrecoDelphi(){
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			ResultSet rs = sql.executeQuery(
			  "SELECT                                                                   " + "\n" +
			  "  COMPPROD.CODPROD,                                                          " + "\n" +
			  "  COMPPROD.CODGRADE,                                                         " + "\n" +
			  "  COMPPROD.CODEMPRESA,                                                       " + "\n" +
			  "  COMPPROD.PRECOMEDIO,                                                       " + "\n" +			  
			  "  COMPPROD.PRECOCUSTO,                                                       " + "\n" +	
			  "  EMPRESAJAVA.CHAVEJAVA01 AS CODEMPRESAJAVA,                                 " + "\n" +
			  "  PRODUTOJAVA.CHAVEJAVA01 AS CODPRODJAVA,                                    " + "\n" +
			  "  RELACIONAMENTO.CHAVEJAVA01 AS CODRELACIONAMENTOJAVA                        " + "\n" +
			  "FROM                                                                         " + "\n" +
			  "  COMPPROD                                                                   " + "\n" +
			  "                                                                             " + "\n" +
			  "  INNER JOIN PRODUTO                                                          " + "\n" +
			  "  ON PRODUTO.CODPROD = COMPPROD.CODPROD                                      " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN PRODGRADE                                                         " + "\n" +
			  "  ON PRODGRADE.CODPROD = COMPPROD.CODPROD                                    " + "\n" +
			  "     AND PRODGRADE.CODGRADE = COMPPROD.CODGRADE                              " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA RELACIONAMENTO                                      " + "\n" +
			  "     ON RELACIONAMENTO.TABELA = 'RELACIONAMENTOGRADE'                        " + "\n" +
			  "     AND RELACIONAMENTO.CHAVEDELPHI01 = COMPPROD.CODPROD                     " + "\n" +
			  "     AND RELACIONAMENTO.CHAVEDELPHI02 = COMPPROD.CODGRADE                    " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA PRODUTOJAVA                                         " + "\n" +
			  "     ON PRODUTOJAVA.TABELA = 'PRODUTO'                                       " + "\n" +
			  "     AND PRODUTOJAVA.CHAVEDELPHI01 = COMPPROD.CODPROD                        " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA EMPRESAJAVA                                         " + "\n" +
			  "     ON EMPRESAJAVA.TABELA = 'FILIAIS'                                       " + "\n" +
			  "     AND EMPRESAJAVA.CHAVEDELPHI01 = COMPPROD.CODEMPRESA                     " + "\n" +
			  "                                                                             " + "\n" +
			  "WHERE                                                                        " + "\n" +
			  "   PRODUTO.CODTIPOPRODUTO <> '09'                                            " + "\n" +
			  ""
			);

			return rs;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar dados de preco do produto do delphi: " +ex.getMessage());
			return null;
		}		
	}
	
	/**
	 * Counts the rows of buscaProdutosGradePrecoDelphi using the same joins and filter, so a left
	 * join that matches several rows is counted the same way. Returns 0 on failure.
	 */
	public Integer buscaQtdeProdutosGradePrecoDelphi() {
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();

			ResultSet rs = sql.executeQuery(
			  "SELECT                                                                   " + "\n" +
			  "  COUNT (*) AS TOTAL                                                       " + "\n" +			  
			  "FROM                                                                         " + "\n" +
			  "  COMPPROD                                                                   " + "\n" +
			  "                                                                             " + "\n" +
			  "  INNER JOIN PRODUTO                                                          " + "\n" +
			  "  ON PRODUTO.CODPROD = COMPPROD.CODPROD                                      " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN PRODGRADE                                                         " + "\n" +
			  "  ON PRODGRADE.CODPROD = COMPPROD.CODPROD                                    " + "\n" +
			  "     AND PRODGRADE.CODGRADE = COMPPROD.CODGRADE                              " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA RELACIONAMENTO                                      " + "\n" +
			  "     ON RELACIONAMENTO.TABELA = 'RELACIONAMENTOGRADE'                        " + "\n" +
			  "     AND RELACIONAMENTO.CHAVEDELPHI01 = COMPPROD.CODPROD                     " + "\n" +
			  "     AND RELACIONAMENTO.CHAVEDELPHI02 = COMPPROD.CODGRADE                    " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA PRODUTOJAVA                                         " + "\n" +
			  "     ON PRODUTOJAVA.TABELA = 'PRODUTO'                                       " + "\n" +
			  "     AND PRODUTOJAVA.CHAVEDELPHI01 = COMPPROD.CODPROD                        " + "\n" +
			  "                                                                             " + "\n" +
			  "  LEFT JOIN CONVERSORJAVA EMPRESAJAVA                                         " + "\n" +
			  "     ON EMPRESAJAVA.TABELA = 'FILIAIS'                                       " + "\n" +
			  "     AND EMPRESAJAVA.CHAVEDELPHI01 = COMPPROD.CODEMPRESA                     " + "\n" +
			  "                                                                             " + "\n" +
			  "WHERE                                                                        " + "\n" +
			  "   PRODUTO.CODTIPOPRODUTO <> '09'                                            " + "\n" +
			  ""
			);
			
			int total = 0;
			if(rs.next())
				total = rs.getInt("TOTAL");

			fechaConexao(rs);
			return total;
		} catch (Exception ex) {
			getLogger().debug("Erro ao buscar qtde de dados de preco do produto do delphi: " + ex.getMessage());
			return 0;
		}
	}
	
	//Duplica as aspas simples para uso seguro do valor dentro de um literal SQL
	private String escapaAspas(String valor) {
		if(valor == null)
			return null;
		
		// Example: D'AGUA becomes D''AGUA. A null value is returned as null, which string
		// concatenation in the callers writes into the SQL as the text null.
		return valor.replace("'", "''");
	}
	
	/**
	 * getUnchecked loads on a miss and rethrows a loader failure as an unchecked exception. A
	 * database error during the search therefore reaches valida's outer catch or leaves
	 * converterDados.
	 */
	@SuppressWarnings("unchecked")
	private Optional<Acabado> buscaProdutoPelaReferencia(String referencia) {
		return ((LoadingCache<String, Optional<Acabado>>) produtosAcabadoJavaChaveReferencia).getUnchecked(referencia);
	}
	
	/**
	 * Calls flush before clear on the shared WorkerConversao session, so pending changes are
	 * written before the session is emptied.
	 */
	private void flushAndClear() {
		WorkerConversao.getSession().flush();
		WorkerConversao.getSession().clear();
	}
	
	/**
	 * Created on first call with the UNIDADES table. The constructor calls this getter and the
	 * others, so a converter set afterwards does not change the lookup maps already built.
	 */
	public ConverteUnidade getConverteUnidade() {
		if(converteUnidade == null) 
			converteUnidade = new ConverteUnidade(getApplicationContext(), getCaminhoBDDelphi(), "UNIDADES");
		
		return converteUnidade;
	}
	
	/**
	 * The replacement is only used by later calls to the getter.
	 */
	public void setConverteUnidade(ConverteUnidade converteUnidade) {
		this.converteUnidade = converteUnidade;
	}

	public ConverteGrupoProduto getConverteGrupoProduto() {
		if(converteGrupoProduto == null) 
			converteGrupoProduto = new ConverteGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "GRUPROD");
		
		return converteGrupoProduto;
	}

	public void setConverteGrupoProduto(ConverteGrupoProduto converteGrupoProduto) {
		this.converteGrupoProduto = converteGrupoProduto;
	}
	
	public ConverteFabricante getConverteFabricante() {
		if(converteFabricante == null) 
			converteFabricante = new ConverteFabricante(getApplicationContext(), getCaminhoBDDelphi(), "CADFABR");
		
		return converteFabricante;
	}

	public void setConverteFabricante(ConverteFabricante converteFabricante) {
		this.converteFabricante = converteFabricante;
	}

	public ConverteFilial getConverteFilial() {
		if(converteFilial == null) 
			converteFilial = new ConverteFilial(getApplicationContext(), getCaminhoBDDelphi(), "FILIAIS");
		
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	public ConverteSubGrupoProduto getConverteSubGrupoProduto() {
		if(converteSubGrupoProduto == null) 
			converteSubGrupoProduto = new ConverteSubGrupoProduto(getApplicationContext(), getCaminhoBDDelphi(), "SUBGRUP");
		
		return converteSubGrupoProduto;
	}

	public void setConverteSubGrupoProduto(ConverteSubGrupoProduto converteSubGrupoProduto) {
		this.converteSubGrupoProduto = converteSubGrupoProduto;
	}

	public ConverteFamilia getConverteFamilia() {
		if(converteFamilia == null) 
			converteFamilia = new ConverteFamilia(getApplicationContext(), getCaminhoBDDelphi(), "FAMILIA");
		
		return converteFamilia;
	}
	
	public void setConverteFamilia(ConverteFamilia converteFamilia) {
		this.converteFamilia = converteFamilia;
	}

	public ConverteFornecedor getConverteFornecedor() {
		if(converteFornecedor == null) 
			converteFornecedor = new ConverteFornecedor(getApplicationContext(), getCaminhoBDDelphi(), "FORNECE");
		
		return converteFornecedor;
	}

	public void setConverteFornecedor(ConverteFornecedor converteFornecedor) {
		this.converteFornecedor = converteFornecedor;
	}
	
	public ConverteTabelaPreco getConverteTabelapreco() {
		if(converteTabelapreco == null) 
			converteTabelapreco = new ConverteTabelaPreco(getApplicationContext(), getCaminhoBDDelphi(), "TIPOVENDA");
		
		return converteTabelapreco;
	}

	public void setConverteTabelapreco(ConverteTabelaPreco converteTabelapreco) {
		this.converteTabelapreco = converteTabelapreco;
	}
	
	public ConverteLocalizacaoEstoque getConverteLocalizacaoEstoque() {
		if(converteLocalizacaoEstoque == null) 
			converteLocalizacaoEstoque = new ConverteLocalizacaoEstoque(getApplicationContext(), getCaminhoBDDelphi(), "LOCPROD");
		
		return converteLocalizacaoEstoque;
	}

	public void setConverteLocalizacaoEstoque(ConverteLocalizacaoEstoque converteLocalizacaoEstoque) {
		this.converteLocalizacaoEstoque = converteLocalizacaoEstoque;
	}
	
	public ConverteGrade getConverteGrade() {
		if(converteGrade == null) 
			converteGrade = new ConverteGrade(getApplicationContext(), getCaminhoBDDelphi(), "GRADE e SUBGRADE");
		
		return converteGrade;
	}

	public void setConverteGrade(ConverteGrade converteGrade) {
		this.converteGrade = converteGrade;
	}

	public ConverteImpostoProduto getConverteImpostoProduto() {
		if(converteImpostoProduto == null) 
			converteImpostoProduto = new ConverteImpostoProduto(getApplicationContext(), getCaminhoBDDelphi(), "PRODUTO");
		
		return converteImpostoProduto;
	}

	public void setConverteImpostoProduto(ConverteImpostoProduto converteImpostoProduto) {
		this.converteImpostoProduto = converteImpostoProduto;
	}
	
	public ConverteClassificacaoFiscal getConverteClassificacaoFiscal() {
		if(converteClassificacaoFiscal == null) 
			converteClassificacaoFiscal = new ConverteClassificacaoFiscal(getApplicationContext(), getCaminhoBDDelphi(), "CLASFISC");
		
		return converteClassificacaoFiscal;
	}

	public void setConverteClassificacaoFiscal(ConverteClassificacaoFiscal converteClassificacaoFiscal) {
		this.converteClassificacaoFiscal = converteClassificacaoFiscal;
	}
}
