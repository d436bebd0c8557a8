/*
 * Converts the product tax data of the Delphi database into shared ImpostoProduto profiles in the
 * Java system, so that products with identical tax settings point at one profile. Both valida and
 * converterDados first load every stored profile into two maps keyed by a content hash taken with
 * id zero and the plain description "PERFIL IMPOSTO". They then read the joined product rows from
 * buscaRegistrosDelphi. For each row converteImposto builds a profile through preencheDados, which
 * also pulls the per-state ICMS rows through retornaRelacaoICMS, and either reuses the stored
 * profile with the same hash or saves a new, numbered one. Either way gravarNovoCodigo records the
 * product code against the profile id in the "PERFIL IMPOSTO" mapping, whose table and procedure
 * are created and whose earlier entries are cleared before the rows are read.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.awt.TextArea;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Subclass of ConverteGeneric; the inherited helpers used below (genericBO, getFuncoesUtil,
 * getRepoGravaId, fechaConexao, the logger and the Delphi path and table name) are not defined in
 * this class.
 */
public class ConverteImpostoProduto extends ConverteGeneric {
	/**
	 * Helper converters, each created lazily by its getter with the Delphi path and a fixed table
	 * name; the setters allow other instances to be supplied instead.
	 */
	private ConverteCST converteCST;
	private ConverteCsosn converteCsosn;
	private ConverteMensagemTributaria converteMensagemTributaria;
	private ConverteEstado converteEstado;
	
	/**
	 * Stored CSTs keyed by their Java id, matched against the codCSTJava column of each Delphi
	 * row.
	 */
	protected HashMap<Long, CST> cstJavaChaveIdCst;
	/**
	 * Stored CSOSNs keyed by their code string, matched against the codCSOSNJava column of each
	 * Delphi row.
	 */
	protected HashMap<String, CSOSN> csosnJavaCodigoCSOSN;
	/**
	 * Profiles keyed by content hash, used to hand back an existing profile for an identical row;
	 * filled from the stored profiles and extended by each new profile after it is saved.
	 */
	protected HashMap<String, ImpostoProduto> impostosProdutoComId;
	/**
	 * Same keys as impostosProdutoComId, but a new profile is added here before it is saved; a
	 * profile counts as registered only when its hash is in both maps.
	 */
	protected HashMap<String, ImpostoProduto> impostosProdutoSemId;
	
	public ConverteImpostoProduto(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi){
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// The bean name must be set before genericBO is fetched, because the lookup reads it back
		// through getNomeBeanBO.
		this.setNomeBeanBO("impostoProdutoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		// The CST and CSOSN lookups are loaded once here and reused for every row converted by
		// this instance.
		this.cstJavaChaveIdCst = this.getConverteCST().buscaCSTJavaChaveID();
		this.csosnJavaCodigoCSOSN = this.getConverteCsosn().buscaCSOSNJavaChaveCodigoCSOSN();
		// Both hash maps start empty and are filled when valida or converterDados runs.
		this.impostosProdutoComId = new HashMap<>();
		this.impostosProdutoSemId = new HashMap<>();
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		String codProd = null;
		try {
			codProd = rs.getString("codProd");
			this.getRepoGravaId().GravaIdJava("PERFIL IMPOSTO", ((ImpostoProduto)pojo).getId(), codProd);
		} catch(SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage(), e);
			throw new ValidationException("Ocorreu um erro ao gravar o código do perfil de imposto do produto " + codProd, e);
		}
	}
	
	/**
	 * Runs every Delphi row through converteImposto in validation mode and returns the number of
	 * failures; the progress bar runs from 0 to the row count of the Delphi table. converteImposto
	 * takes the same path for every operation, including inclui for a profile whose hash is
	 * unseen.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico){
		ResultSet rs = this.buscaRegistrosDelphi(); // retornar dados do delphi
		ImpostoProduto impostoProdutoTemp;
		ImpostoProduto impostoProduto;
		int totalErros = 0;
		Integer contPerfil = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		// Table, procedure and cleared mapping must be in place before the loop:
		// retornaRelacaoICMS calls the CarregaImpostoProduto procedure and gravarNovoCodigo writes
		// into the mapping.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		this.getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");
		
		Collection<Persistent> arrayImpostosProd = new ArrayList<>();
		arrayImpostosProd = this.getGenericBO().buscaTodos();
		for (Persistent pojo : arrayImpostosProd) {
			impostoProduto = (ImpostoProduto) pojo;
			// The copy gets id 0 and the plain description so a stored profile, whatever its
			// number suffix, hashes the same as a freshly filled one; the map still keeps the
			// original stored object.
			impostoProdutoTemp = ClassUtil.copiaObjeto(impostoProduto);
			impostoProdutoTemp.setId(new Long(0));
			impostoProdutoTemp.setDescricao("PERFIL IMPOSTO");
			
			this.impostosProdutoComId.put(this.getFuncoesUtil().hashObject(impostoProdutoTemp), (ImpostoProduto) pojo);
			this.impostosProdutoSemId.put(this.getFuncoesUtil().hashObject(impostoProdutoTemp), (ImpostoProduto) pojo);
			
			impostoProdutoTemp = null;
		}
		
		try {
			// A ValidationException only counts and logs its row, and the loop goes on. Any other
			// exception ends the loop and counts as one more error.
			while (rs.next()) {
				try {
					// contPerfil starts at 0 here, unlike converterDados, so new profiles in this
					// run are numbered from 001.
					contPerfil = converteImposto(rs, contPerfil, memoHistorico, null, TOperacao.Validacao);
				} catch(ValidationException e) {
					totalErros += 1;
					// rs.getString can itself throw here; such an SQLException leaves the inner
					// catch and ends the loop through the outer one.
					LogUtil.addLog("Produto: " + rs.getString("codProd") + " - ");
					if (e.getMensagens().contemAlertas()) {
						for(String mensagem : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}
					if (e.getMensagens().contemErros()) {
						for(String mensagem : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}
					LogUtil.addLog("\r\n");
				} 
				// The bar advances for failed rows as well as for passed ones.
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Also covers a null ResultSet from buscaRegistrosDelphi, since rs.next() then throws
			// NullPointerException inside this try.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();
		} finally{
			try {
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}
	
	/**
	 * Fills an ImpostoProduto from the current row, reusing the given pojo or making a new one
	 * when it is null, which is what both callers of converteImposto pass. Missing CST or CSOSN
	 * mappings are logged and gathered in validation, and validation.valida() runs only after all
	 * other fields and the ICMS rows are set.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		ImpostoProduto retorno;
		ValidationDSL validation = new ValidationDSL();
		
		switch(operacao){
		case Validacao:
			this.getLogger().debug("Validando imposto do produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo imposto do produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando imposto do produto: " + rs.getString("codProd") + " - " + rs.getString("descricao"));
			break;
		}
	
		if (pojo == null){
			retorno = new ImpostoProduto();
		} else {
			retorno = (ImpostoProduto) pojo;
		}
		
		// Every profile gets the same fixed version date and is active, so rows with equal tax
		// data give profiles with equal content.
		retorno.setVersion(this.getFuncoesUtil().StrToDate("01/01/2014"));	
		retorno.setAtivo(true);
		
		// The situation comes from the piece of CodTribut00 that copy(…, 2, 2) returns: "60" gives
		// SUBSTITUICAO_TRIBUTARIA, "40" ISENTO, "41" NAO_TRIBUTADO, and anything else, including a
		// null column read as a non-null string, TRIBUTADO.
		if(this.getFuncoesUtil().copy(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("60")) {
			retorno.setSituacaoTributaria(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA);
		} else{
			if(this.getFuncoesUtil().copy(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("40")) {
				retorno.setSituacaoTributaria(SituacaoTributaria.ISENTO);
			} else{
				if(this.getFuncoesUtil().copy(this.getFuncoesUtil().retornaStringNotNull(rs.getString("CodTribut00")), 2, 2).equals("41")) {
					retorno.setSituacaoTributaria(SituacaoTributaria.NAO_TRIBUTADO);
				} else{
					retorno.setSituacaoTributaria(SituacaoTributaria.TRIBUTADO);
				}
			}
		}
		
		// Plain description for now; converteImposto appends the profile number only to a new
		// profile, after its hash has been taken with this plain text.
		retorno.setDescricao("PERFIL IMPOSTO");
	
		// The CST is looked up only when CodTribut00 has a value. codCSTJava comes from the
		// ConversorJava join, and getLong returns 0 for SQL NULL, so an unmapped code looks up key
		// 0 and adds an error unless that key exists.
		if(!this.getFuncoesUtil().Empty(rs.getString("CodTribut00"))) {
			Long codCSTJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("codCSTJava"));

			if (this.cstJavaChaveIdCst.containsKey(codCSTJava)) {
				retorno.setCst(this.cstJavaChaveIdCst.get(codCSTJava));
			} else {
				String mensagem = MessageFormat.format("O CST {0} ({1}) não foi localizado no sistema Java."
						, rs.getString("CodTribut00"), rs.getString("codCSTJava"));
				LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | " + mensagem + "\r\n");
				this.getLogger().debug(mensagem);
				validation.erro(mensagem);
			}
		}
		// Same pattern for the CSOSN, keyed by the string code from the join; a null codCSOSNJava
		// becomes a non-null string before the lookup.
		if(!this.getFuncoesUtil().Empty(rs.getString("CodCsosn"))) {
			String codCSOSNJava = this.getFuncoesUtil().retornaStringNotNull(rs.getString("codCSOSNJava"));
			
			if (this.csosnJavaCodigoCSOSN.containsKey(codCSOSNJava)) {
				retorno.setCsosn(this.csosnJavaCodigoCSOSN.get(codCSOSNJava));
			} else {
				String mensagem = MessageFormat.format("O CSOSN {0} ({1}) não foi localizado no sistema Java."
						, rs.getString("CodCsosn"), rs.getString("codCSOSNJava"));
				LogUtil.addLog(this.getFuncoesUtil().retornaDataHoraAtual() + " | " + mensagem + "\r\n");
				this.getLogger().debug(mensagem);
				validation.erro(mensagem);
			}
		}
		
		retorno.setLucroSubstTribEntrada(this.getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("LucroSubsTrib")));
		
		ICMS icmsECF = new ICMS();
		icmsECF.setAliquota(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqIcmsPdv")));
		// The base percentage is capped at 100: 120 becomes 100, while 80 stays 80.
		if (this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("BaseIcmsReg00")).doubleValue() > 100) {
			icmsECF.setBasePerc(new BigDecimal(100));
		}else{
			icmsECF.setBasePerc(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("BaseIcmsReg00")));	
		}
		retorno.setAliqIcmsEcf(icmsECF);
		
		// PIS and COFINS, entry and exit, follow one rule: a *_St value of 1 takes the rate and
		// the CST column, padded by strZero to three digits with "99" used when the column is
		// null; any other value, including the 0 that getInt gives for SQL NULL, means no ST, rate
		// 0 and CST "099".
		PisProduto pisProdutoEntrada = new PisProduto();
		if(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("PisEnt_St")).intValue() == 1) {
			pisProdutoEntrada.setUsaST(true);
			pisProdutoEntrada.setAliquota(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqPisEnt")));
			pisProdutoEntrada.setCst(this.getFuncoesUtil().strZero(StringUtil.coalesce(new String[] {rs.getString("PisEnt_Cst"), "99" }), 3));
		} else{
			pisProdutoEntrada.setUsaST(false);
			pisProdutoEntrada.setAliquota(new BigDecimal(0.0));
			pisProdutoEntrada.setCst("099");
		}
		retorno.setPisEntrada(pisProdutoEntrada);
		
		PisProduto pisProdutoSaida = new PisProduto();
		if(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("Pis_St")).intValue() == 1) {
			pisProdutoSaida.setUsaST(true);
			pisProdutoSaida.setAliquota(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqPis")));
			pisProdutoSaida.setCst(this.getFuncoesUtil().strZero(StringUtil.coalesce(new String[] { rs.getString("Pis_cst"), "99" }), 3));
		} else{
			pisProdutoSaida.setUsaST(false);
			pisProdutoSaida.setAliquota(new BigDecimal(0.0));
			pisProdutoSaida.setCst("099");
		}
		retorno.setPis(pisProdutoSaida);
		
		
		CofinsProduto cofinsProdutoEntrada = new CofinsProduto();
		if(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("CofinsEnt_St")).intValue() == 1) {
			cofinsProdutoEntrada.setUsaST(true);
			cofinsProdutoEntrada.setAliquota(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqCofinsEnt")));
			cofinsProdutoEntrada.setCst(this.getFuncoesUtil().strZero(StringUtil.coalesce(new String[] {rs.getString("CofinsEnt_Cst"), "99" }), 3));
		} else{
			cofinsProdutoEntrada.setUsaST(false);
			cofinsProdutoEntrada.setAliquota(new BigDecimal(0.0));
			cofinsProdutoEntrada.setCst("099");
		}
		retorno.setCofinsEntrada(cofinsProdutoEntrada);
		
		CofinsProduto cofinsProdutoSaida = new CofinsProduto();
		if(this.getFuncoesUtil().retornaIntegerNotNull(rs.getInt("Cofins_St")).intValue() == 1) {
			cofinsProdutoSaida.setUsaST(true);
			cofinsProdutoSaida.setAliquota(this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqCofins")));
			cofinsProdutoSaida.setCst(this.getFuncoesUtil().strZero(StringUtil.coalesce(new String[] { rs.getString("Cofins_Cst"), "99" }), 3));
		} else{
			cofinsProdutoSaida.setUsaST(false);
			cofinsProdutoSaida.setAliquota(new BigDecimal(0.0));
			cofinsProdutoSaida.setCst("099");
		}
		retorno.setCofins(cofinsProdutoSaida);

		// The per-state ICMS rows point back at this profile and are stored as a set.
		retorno.setValoresICMS(new HashSet<>(this.retornaRelacaoICMS(rs.getString("codProd"), retorno)));
		
		// Any lookup error gathered above makes the row fail here, after the whole profile has
		// been filled.
		validation.valida();
		
		return retorno;
	}
	
	/**
	 * Same flow as valida with TOperacao.Inclusao, but without a per-row catch: the first
	 * exception ends the conversion and leaves the method once the ResultSet is closed.
	 */
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = this.buscaRegistrosDelphi(); // retornar dados do delphi
		
		// Stored profiles are hashed before the mapping table is cleared, and their count is the
		// starting number for new profile names.
		Collection<Persistent> arrayImpostosProd = new ArrayList<>();
		arrayImpostosProd = this.getGenericBO().buscaTodos();
		for (Persistent pojo : arrayImpostosProd) {
			ImpostoProduto impostoProduto1 = (ImpostoProduto) pojo;
			ImpostoProduto impostoProdutoTemp1 = ClassUtil.copiaObjeto(impostoProduto1);
			impostoProdutoTemp1.setId(new Long(0));
			impostoProdutoTemp1.setDescricao("PERFIL IMPOSTO");
			
			this.impostosProdutoComId.put(this.getFuncoesUtil().hashObject(impostoProdutoTemp1), (ImpostoProduto) pojo);
			this.impostosProdutoSemId.put(this.getFuncoesUtil().hashObject(impostoProdutoTemp1), (ImpostoProduto) pojo);
			
			impostoProdutoTemp1 = null;
		}
		
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().CriaProcedureCARREGAIMPOSTOPRODUTO();
		this.getRepoGravaId().apagarRegistrosTabela("PERFIL IMPOSTO");
		// With 5 stored profiles, the first new one in this run is named "PERFIL IMPOSTO 006".
		Integer contPerfil = arrayImpostosProd.size();
		try {
        while (r.next()) { // enquanto tiver dados
        	contPerfil = converteImposto(r, contPerfil, memoHistorico, null, TOperacao.Inclusao);
        	barraProgresso.setValue(barraProgresso.getValue() + 1);
        }
        
		} finally {
    	try {
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
	}
	
	/**
	 * Builds the row's profile, then reuses the stored one with the same content or saves a new
	 * one, and returns the counter after any increment.
	 */
	private Integer converteImposto(ResultSet r, Integer contPerfil
			, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception, SQLException {
		ImpostoProduto impostoProduto;
		ImpostoProduto impostoProdutoClone;
		String hashObjeto;
    	
		impostoProduto = (ImpostoProduto) preencheDados(r, memoHistorico, pojo, operacao);
		// compara pelo conteúdo, sem o id, para reaproveitar perfis iguais
		impostoProdutoClone = new ImpostoProduto();
		// The hash is taken on a copy so that setting id 0 does not touch the profile that may be
		// saved.
		impostoProdutoClone = ClassUtil.copiaObjeto(impostoProduto);
		impostoProdutoClone.setId(new Long(0));
		hashObjeto = this.getFuncoesUtil().hashObject(impostoProdutoClone);
		impostoProdutoClone = null;
		
		// Both maps must hold the hash; impostosProdutoSemId gets a new profile before inclui and
		// impostosProdutoComId only after it, so a profile whose inclui failed is not treated as
		// stored.
		if (this.impostosProdutoSemId.containsKey(hashObjeto) && this.impostosProdutoComId.containsKey(hashObjeto)) {
			this.getLogger().debug("Imposto do produto: " + r.getString("codProd") + " - " + r.getString("descricao") + " já cadastrado.");
			
			// The freshly filled object is dropped and the stored one is used, so the mapping gets
			// the stored profile's id.
			impostoProduto = this.impostosProdutoComId.get(hashObjeto);
			if (impostoProduto == null) {
				throw new ValidationException("Falhou em encontrar o imposto do produto " + r.getString("codProd"));
			}
			
			gravarNovoCodigo(impostoProduto, r);
		} else{
			// Only a new profile advances the counter, e.g. with no earlier profiles the third
			// distinct one is named "PERFIL IMPOSTO 003". The counter is returned because an Integer argument cannot be
			// changed for the caller.
			contPerfil += 1;
			this.impostosProdutoSemId.put(hashObjeto, impostoProduto);
			impostoProduto.setDescricao("PERFIL IMPOSTO " + this.getFuncoesUtil().strZero(contPerfil.intValue(), 3));
			
			// The save happens after the description is numbered; the hash key was computed
			// earlier with the plain description, so later identical rows still match this
			// profile.
			this.getGenericBO().inclui(impostoProduto);
			
			this.impostosProdutoComId.put(hashObjeto, impostoProduto);
			gravarNovoCodigo(impostoProduto, r);
		}

		return contPerfil;
	}
	
	/**
	 * Reads one row per ProdutoDetalhe joined with its Produto, ordered by CodProd; two left joins
	 * on ConversorJava add the Java keys for the CST and CSOSN codes, which are null when no
	 * mapping exists. On any failure it logs and returns null.
	 */
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		ResultSet rs;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			rs = sql.executeQuery(""
+ "Select\t        \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"

+ "  ProdutoDetalhe.CodProd,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.TipoProd,                                 \t\t\t\t\t\t\t                \n"
+ "  Produto.AliqIss,                                   \t\t\t\t\t\t\t                \n"
+ "  Produto.Descricao,\t     \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.Pis_St,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.Cofins_St,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.AliqPis,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.AliqCofins,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.Pis_cst, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.Cofins_Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.PisEnt_St,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.CofinsEnt_St,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.AliqPisEnt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.AliqCofinsEnt,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.PisEnt_Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.CofinsEnt_Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe.CodCsosn,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  CSOSNJava.ChaveJava01 As codCSOSNJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.SubsTrib,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.LucroSubsTrib,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.AliqIcmsPdv,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.AliqIcmsReg00,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.BaseIcmsReg00,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  Produto.CodTribut00,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  CSTJava.ChaveJava01 As codCSTJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "  ProdutoDetalhe\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
+ "Inner Join Produto On Produto.CodProd = ProdutoDetalhe.CodProd\t\t\t\t\t\t\t\t\t\n"
+ "Left Outer Join ConversorJava CSTJava On CSTJava.Tabela = 'CST'\t\t\t\t\t\t\t\t\n"
+ "                                     And CSTJava.ChaveDelphi01 = Produto.CodTribut00 \t\t\t\n"
+ "Left Outer Join ConversorJava CSOSNJava On CSOSNJava.Tabela = 'CSOSN'\t\t\t\t\t\t\t\n"
+ "                                       And CSOSNJava.ChaveDelphi01 = ProdutoDetalhe.CodCsosn \t\n"
+ "Order By ProdutoDetalhe.CodProd\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");	
			
			return rs;
			
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \"" + this.getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Reads the per-state ICMS rows that the CarregaImpostoProduto procedure returns for one
	 * product, each with the Java key of its message from ConversorJava; returns null after
	 * logging on any failure.
	 */
	protected ResultSet buscaImpostoProdutoDelphi(String codProd) {
		ResultSet rs;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(this.getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// aspas simples duplicadas para o código entrar como literal SQL
			String codProdSql = (codProd == null ? null : codProd.replace("'", "''"));
			rs = sql.executeQuery("" + 
					"Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.EstadoOrigem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.EstadoDestino,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.BaseIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.AliqIcms,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.Cst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  Imposto.CodMensagem,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "  MensagemJava.ChaveJava01 As CodMensagemJava\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "From\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
					+ "(SELECT * FROM  Carregaimpostoproduto('"+codProdSql+"')) As Imposto\t\t\t\t\t\t\t\t\t\n"
					+ "Left Outer Join ConversorJava MensagemJava On MensagemJava.Tabela = 'TABMENS'\t\t\t\t\t\t\n"
					+ "                                          And MensagemJava.ChaveDelphi01 = Imposto.CodMensagem\t\t\n");	
			
			return rs;
			
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na store procedure \"CarregaImpostoProduto\" do delphi: " + ex.getMessage());
		}
		return null;
	}
	
    /**
     * Turns each procedure row into an IcmsGeral for the given profile, in read order. A row is
     * kept when both states are known, or the rate or base is above zero, or the CST is not empty;
     * a kept row with an unknown state gets a null origin or destination.
     */
    Collection<IcmsGeral> retornaRelacaoICMS(String codProd, ImpostoProduto impostoProduto) throws Exception{
        Collection<IcmsGeral> retornoRelacao = new ArrayList<>();
          
                ResultSet rs = this.buscaImpostoProdutoDelphi(codProd);
                // A null result from the query becomes a ValidationException, which valida counts
                // and logs as a row error.
                if (rs == null) {
                	throw new ValidationException("Ocorreu um erro ao buscar os impostos do produto " + codProd);
                }
                HashMap<Long, MensagemTributaria> mensagensTributaria = new HashMap<>();
                // The message and state lookups are fetched again on every call, that is, once per
                // product row.
                mensagensTributaria = this.getConverteMensagemTributaria().buscaMensagensTributariaJavaChaveId();
                HashMap<String, Estado> estadosJavaChaveUf = new HashMap<>();
                estadosJavaChaveUf = this.getConverteEstado().buscaEstadosJavaChaveUF();
                while (rs.next()) {
                      
                	BigDecimal aliqIcms = this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("AliqIcms"));
                	BigDecimal BaseIcms = this.getFuncoesUtil().retornaBigDecimalNotNull(rs.getBigDecimal("BaseIcms"));
                	String cst = this.getFuncoesUtil().retornaStringNotNull(rs.getString("Cst"));
                	String ufOrigem = this.getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoOrigem"));
                	String ufDestino = this.getFuncoesUtil().retornaStringNotNull(rs.getString("EstadoDestino"));
                	// getLong gives 0 for a row without a message mapping, and the message is set
                	// only when its key is found.
                	Long codMensagemJava = this.getFuncoesUtil().retornaLongNotNull(rs.getLong("CodMensagemJava"));
                	
                	if((estadosJavaChaveUf.containsKey(ufOrigem)
                			 && estadosJavaChaveUf.containsKey(ufDestino))
                			 || aliqIcms.doubleValue() > 0
                			 || BaseIcms.doubleValue() > 0
                			 || !this.getFuncoesUtil().Empty(cst)) {
                	IcmsGeral icmsGeral = new IcmsGeral();
                    icmsGeral.setAliquota(aliqIcms);
                    icmsGeral.setBase(BaseIcms);
                    icmsGeral.setOrigem(estadosJavaChaveUf.get(ufOrigem));
                    icmsGeral.setDestino(estadosJavaChaveUf.get(ufDestino));
                    // Converted rows carry zero MVA and no ST, with the same fixed version date as
                    // the profile.
                    icmsGeral.setMva(new BigDecimal(0));
                    icmsGeral.setVersion(this.getFuncoesUtil().StrToDate("01/01/2014"));
                    icmsGeral.setTipoST(TipoST.SEM_ST);
                    icmsGeral.setImpostoProduto(impostoProduto);
                    if (mensagensTributaria.containsKey(codMensagemJava)) {
                    	icmsGeral.setMensagemTributaria(mensagensTributaria.get(codMensagemJava));
	                }
                    
                    retornoRelacao.add(icmsGeral);	
                  }
                }
              
                // A failure to close is only logged, so the gathered rows are still returned.
                try {
					this.fechaConexao(rs);
				} catch (Exception e) {
					this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
				}

          return retornoRelacao;
    }
	
	/**
	 * Maps every stored profile by its id, read again from the BO on each call.
	 */
	public HashMap<Long, ImpostoProduto> buscaImpostosProdutoJavaChaveId() {
		HashMap<Long, ImpostoProduto> impostosProduto = new HashMap<>();
		
		Collection<Persistent> arrayImpostosProd = new ArrayList<>();
		arrayImpostosProd = this.getGenericBO().buscaTodos();
		for (Persistent impostoProduto1 : arrayImpostosProd) {
			impostosProduto.put(((ImpostoProduto)impostoProduto1).getId(), (ImpostoProduto)impostoProduto1);
		}
		
		return impostosProduto;
	}

	/**
	 * Created on first use with the Delphi path and the "CST" table; the constructor already
	 * triggers this through buscaCSTJavaChaveID.
	 */
	public ConverteCST getConverteCST() {
		if (this.converteCST == null) {
			this.converteCST = new ConverteCST(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CST");
		}
		return converteCST;
	}

	public void setConverteCST(ConverteCST converteCST) {
		this.converteCST = converteCST;
	}

	/**
	 * Created on first use with the "CSOSN" table; the constructor triggers this as well.
	 */
	public ConverteCsosn getConverteCsosn() {
		if (this.converteCsosn == null) {
			this.converteCsosn = new ConverteCsosn(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CSOSN");
		}
		return converteCsosn;
	}

	public void setConverteCsosn(ConverteCsosn converteCsosn) {
		this.converteCsosn = converteCsosn;
	}

	/**
	 * Created on first use with the "TABMENS" table, when retornaRelacaoICMS needs the message
	 * lookup.
	 */
	public ConverteMensagemTributaria getConverteMensagemTributaria() {
		if (this.converteMensagemTributaria == null) {
			this.converteMensagemTributaria = new ConverteMensagemTributaria(this.getApplicationContext(), this.getCaminhoBDDelphi(), "TABMENS");
		}
		return converteMensagemTributaria;
	}

	public void setConverteMensagemTributaria(ConverteMensagemTributaria converteMensagemTributaria) {
		this.converteMensagemTributaria = converteMensagemTributaria;
	}

	/**
	 * Created on first use with the "ESTADOS" table, when retornaRelacaoICMS needs the state
	 * lookup.
	 */
	public ConverteEstado getConverteEstado() {
		if (this.converteEstado == null) {
			this.converteEstado = new ConverteEstado(this.getApplicationContext(), this.getCaminhoBDDelphi(), "ESTADOS");
		}
		return converteEstado;
	}

	public void setConverteEstado(ConverteEstado converteEstado) {
		this.converteEstado = converteEstado;
	}
}
