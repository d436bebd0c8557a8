/*
 * Builds the PIS M400/M410 registros and the COFINS M800/M810 registros of an EFD Contribuições
 * file, but only when the filter asks for them. Revenue is grouped into two nested maps, keyed by
 * CST and then by nature-of-revenue code, with summed values. The maps are filled from the
 * registros already in conteudo, or, under consolidated bookkeeping, from queries over outgoing
 * documents, fiscal coupons and electronic fiscal coupons. Each CST then becomes one parent
 * registro whose total is the sum of its child registros, one child per nature code. If any
 * qualifying entry lacks a nature code, both maps are cleared and an error naming the fiscal
 * classifications is reported instead.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM410RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM800RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM810RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ConteudoApuracaoConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	/**
	 * These three BOs are read only by the consolidated path and must be set through the setters
	 * first, since each getter throws ConfigurationException while its field is null.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;	
	
	
	public int numeroSequencia() {
		return 70810;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// When the filter flag is off, conteudo is left untouched and no messages are added.
		if (!conteudo.getFiltro().getGerarM400_M410_M800_M810()) {
			return;
		}
		
		geraRegistros(conteudo);
		
	}
	
	private void geraRegistros(ConteudoArquivoEFDContribuicao conteudo) {
		// Outer key is the CST, inner key is the nature-of-revenue code, and the value is the
		// accumulated total; the fill step writes these maps and geraM400/geraM800 only read them.
		HashMap<String, HashMap<String, BigDecimal> >  dadosAgrupadosPis = new  HashMap<>();
		HashMap<String, HashMap<String, BigDecimal> >  dadosAgrupadosCofins = new  HashMap<>();
		
		
		if (!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
			processaDadosAgrupadosPisCofins(dadosAgrupadosPis, dadosAgrupadosCofins, conteudo);
		} else {
			processaAgrupaDadosPisCofinsEscritConsolidada(dadosAgrupadosPis, dadosAgrupadosCofins, conteudo);
		} 
		
		// An empty map, such as one cleared after a missing nature code, makes these calls add
		// nothing.
		geraM400(dadosAgrupadosPis, conteudo);
		geraM800(dadosAgrupadosCofins, conteudo);
		
	}
	
	/**
	 * Takes PIS values from RegistroPisAliquotaZero entries and COFINS values from
	 * RegistroCofinsAliquotaZero entries already in conteudo. It iterates conteudo.getRegistros(),
	 * so it must finish before geraM400/geraM800 append to that same list.
	 */
	private void processaDadosAgrupadosPisCofins(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis, HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo) {
		
		// Holds the classifications of qualifying entries with no nature code; being a set, each
		// classification appears once in the error message.
		Set<String> classifSemCodReceita = new HashSet<>();
		for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
			
			if (reg instanceof RegistroPisAliquotaZero) {
				String cstPis = ((RegistroPisAliquotaZero)reg).getCstPis();
				// Only CSTs 04, 05, 06, 07, 08 and 09 pass, and CST 05 is dropped when its PIS
				// rate is positive: CST 05 at rate 1.5 is skipped, while CST 05 at rate 0 is kept.
				if (!NullUtil.isEmpty(cstPis) && ObjectUtil.estaDentre(cstPis, "04", "06", "07", "08", "09", "05")
						&& !(cstPis.equals("05") && BigDecimalUtil.isPositive(((RegistroPisAliquotaZero)reg).getAliquotaPis()))) { // somente CST 04 06 07 08 09 05
				// The CST key is created before the nature code is checked, so a CST may end up
				// with an empty inner map only when a nature is missing, and that case clears both
				// maps at the end anyway.
				if (!dadosAgrupadosPis.containsKey(cstPis )) {
					dadosAgrupadosPis.put(cstPis, new HashMap<String, BigDecimal>());
				}
				
				String codigoNatReceita = ((RegistroPisAliquotaZero)reg).getNaturezaReceita();
				if (NullUtil.isEmpty(codigoNatReceita)) {
					classifSemCodReceita.add( ((RegistroPisAliquotaZero)reg).getClassificacaoFiscal() );
					continue;
				}
				
				
				if (!dadosAgrupadosPis.get(cstPis).containsKey( codigoNatReceita) ) {
					dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, BigDecimalUtil.ZERO);
				}
				
				BigDecimal atual = dadosAgrupadosPis.get(cstPis).get(codigoNatReceita);
				// A null movement value counts as zero; for example, two rows with CST "06",
				// nature "101" and values 100.00 and 50.00 leave {"06": {"101": 150.00}}.
				dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(((RegistroPisAliquotaZero)reg).getValorTotalMovimento())));
				}
				
			}
			if (reg instanceof RegistroCofinsAliquotaZero) {
				String cstCofins = ((RegistroCofinsAliquotaZero)reg).getCstCofins();
				// Same CST filter as for PIS, inverted, so rows that fail it are skipped with
				// continue.
				if (NullUtil.isEmpty(cstCofins) || !ObjectUtil.estaDentre(cstCofins, "04", "06", "07", "08", "09", "05")
						|| (cstCofins.equals("05") && BigDecimalUtil.isPositive(((RegistroCofinsAliquotaZero)reg).getAliquotaCofins()))) { // somente CST 04 06 07 08 09 05
					continue;
				} 
				if (!dadosAgrupadosCofins.containsKey(cstCofins )) {
					dadosAgrupadosCofins.put(cstCofins, new HashMap<String, BigDecimal>());
				}
				
				String codigoNatReceita = ((RegistroCofinsAliquotaZero)reg).getNaturezaReceita();
				if (NullUtil.isEmpty(codigoNatReceita)) {
					classifSemCodReceita.add( ((RegistroCofinsAliquotaZero)reg).getClassificacaoFiscal() );
					continue;
				}
				
				
				if (!dadosAgrupadosCofins.get(cstCofins).containsKey( codigoNatReceita) ) {
					dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, BigDecimalUtil.ZERO);
				}
				
				BigDecimal atual = dadosAgrupadosCofins.get(cstCofins).get(codigoNatReceita);
				dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(((RegistroCofinsAliquotaZero)reg).getValorTotalMovimento())));
				
			}
		}
		
		// All or nothing: a single missing nature code discards every grouped value for both
		// taxes, so no M400 or M800 is produced and only the error is added to conteudo's
		// messages.
		if (!NullUtil.isEmpty(classifSemCodReceita)) {
			dadosAgrupadosPis.clear();
			dadosAgrupadosCofins.clear();
			conteudo.getMensagens().adicionarErro(montaMensagemNaturezaReceitaVazio(classifSemCodReceita));
		}
	}

	/**
	 * Joins the classifications with ", " between the fixed text, so "A" and "B" give
	 * "...fiscal(is) A, B não possui(em)..."; the order follows the collection's iteration, and a
	 * null collection yields the text with no names.
	 */
	private String montaMensagemNaturezaReceitaVazio(Collection<String> classificacoes) {
		String mensagem = "Atenção, foi solicitado para gerar os registros M400 / M410 / M800 / M810, mas a(s) classificação(ões) fiscal(is) ";
		boolean primeiro = true;
		for (String classif : NullUtil.collectionNotNull(classificacoes)) {
			if (primeiro) {
				mensagem += classif;
				primeiro = false;
			} else {
				mensagem += ", " + classif;
			}
		}
		mensagem += " não possui(em) código da receita.";
		
		return mensagem;
	}
	
	/**
	 * Emits one M400 per CST, each followed directly by its M410 children, in HashMap iteration
	 * order; children of 150 and 30 give an M400 total of 180.
	 */
	private void geraM400(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis, ConteudoArquivoEFDContribuicao conteudo) {
		if (dadosAgrupadosPis == null || dadosAgrupadosPis.size() == 0) {
			return;
		}
		
		for (String cst : dadosAgrupadosPis.keySet()) {
			RegistroM400RegistroEFDContribuicao registro = new RegistroM400RegistroEFDContribuicao();			
			Collection<RegistroM410RegistroEFDContribuicao> regsFilhos = new ArrayList<>();
			
			BigDecimal totalReceita = BigDecimalUtil.ZERO;
			for (String naturezaReceita : dadosAgrupadosPis.get(cst).keySet()) {
				RegistroM410RegistroEFDContribuicao regFilho = new RegistroM410RegistroEFDContribuicao();
				regFilho.setCodigoNaturezaReceita(naturezaReceita);
				regFilho.setTotalReceitaBruta(dadosAgrupadosPis.get(cst).get(naturezaReceita));
				// The total is summed from the value stored in each child, so the parent always
				// equals the sum of its children.
				totalReceita = totalReceita.add(regFilho.getTotalReceitaBruta());
				regsFilhos.add(regFilho);
			}
			
			registro.setCstPis(cst);
			registro.setTotalReceitaBruta(totalReceita);
			// The parent is added before its children so the M410 lines follow their M400 in the
			// list.
			conteudo.getRegistros().add(registro);
			conteudo.getRegistros().addAll(regsFilhos);
		}
	}
	
	/**
	 * Mirrors geraM400 for COFINS: one M800 per CST, each followed by its M810 children, with the
	 * total summed from those children.
	 */
	private void geraM800(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo) {
		if (dadosAgrupadosCofins == null || dadosAgrupadosCofins.size() == 0) {
			return;
		}
		
		for (String cst : dadosAgrupadosCofins.keySet()) {
			RegistroM800RegistroEFDContribuicao registro = new RegistroM800RegistroEFDContribuicao();			
			Collection<RegistroM810RegistroEFDContribuicao> regsFilhos = new ArrayList<>();
			
			BigDecimal totalReceita = BigDecimalUtil.ZERO;
			for (String naturezaReceita : dadosAgrupadosCofins.get(cst).keySet()) {
				RegistroM810RegistroEFDContribuicao regFilho = new RegistroM810RegistroEFDContribuicao();
				regFilho.setCodigoNaturezaReceita(naturezaReceita);
				regFilho.setTotalReceitaBruta(dadosAgrupadosCofins.get(cst).get(naturezaReceita));
				totalReceita = totalReceita.add(regFilho.getTotalReceitaBruta());
				regsFilhos.add(regFilho);
			}
			
			registro.setCstCofins(cst);
			registro.setTotalReceitaBruta(totalReceita);
			conteudo.getRegistros().add(registro);
			conteudo.getRegistros().addAll(regsFilhos);
		}
		
	}
	
	
	
	/**
	 * Merges the receitas for the filter's filiais and period from three BOs into one collection,
	 * then feeds each row to both maps, since one row carries both a PIS and a COFINS CST.
	 */
	private void processaAgrupaDadosPisCofinsEscritConsolidada(HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosPis, HashMap<String, HashMap<String, BigDecimal>> dadosAgrupadosCofins, ConteudoArquivoEFDContribuicao conteudo) {
		Collection<ReceitasIsentasEFDContribuicaoAux> dados = NullUtil.collectionNotNull(getDocumentoSaidaBO().buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));
		
		// Appends to the collection obtained from the first BO, so all three sources are grouped
		// together.
		dados.addAll(NullUtil.collectionNotNull(getCupomFiscalBO().buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo())));
		dados.addAll(getCupomFiscalEletronicoBO().buscaReceitasConsolidadasEFDContribuicao(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo()));
		
		/*
		Aqui buscamos tudo que se enquadre para a geração desse registro 
		*/
		Set<String> classifSemCodReceita = new HashSet<>();
		for (ReceitasIsentasEFDContribuicaoAux dado : NullUtil.collectionNotNull(dados)) {
			// The CST is normalized by trataCstPisCofins before filtering, so longer codes are
			// compared by their last two characters.
			String cstPis = trataCstPisCofins(dado.getCstPis());
			if (!NullUtil.isEmpty(cstPis) && ObjectUtil.estaDentre(cstPis, "04", "06", "07", "08", "09", "05")
					&& !(cstPis.equals("05") && BigDecimalUtil.isPositive(dado.getAliquotaPis()))) { // somente CST 04 06 07 08 09 05
			if (!dadosAgrupadosPis.containsKey(cstPis )) {
				dadosAgrupadosPis.put(cstPis, new HashMap<String, BigDecimal>());
			}
			
			String codigoNatReceita = dado.getCodigoNaturezaReceita();
			if (NullUtil.isEmpty(codigoNatReceita)) {
				classifSemCodReceita.add( dado.getClassificacaoFiscal() );
				// This continue also skips the COFINS side of the row, which does not change the
				// output because the non-empty set clears both maps after the loop.
				continue;
			}
			
			
			if (!dadosAgrupadosPis.get(cstPis).containsKey( codigoNatReceita) ) {
				dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, BigDecimalUtil.ZERO);
			}
			
			BigDecimal atual = dadosAgrupadosPis.get(cstPis).get(codigoNatReceita);
			dadosAgrupadosPis.get(cstPis).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(dado.getValorTotal())));
			}
			
			
			
			String cstCofins = trataCstPisCofins(dado.getCstCofins());
			if (NullUtil.isEmpty(cstCofins) || !ObjectUtil.estaDentre(cstCofins, "04", "06", "07", "08", "09", "05")
					|| (cstCofins.equals("05") && BigDecimalUtil.isPositive(dado.getAliquotaCofins()))) { // somente CST 04 06 07 08 09 05
				// Ends this row; its PIS side has already been handled above.
				continue;
			} 
			if (!dadosAgrupadosCofins.containsKey(cstCofins )) {
				dadosAgrupadosCofins.put(cstCofins, new HashMap<String, BigDecimal>());
			}
			
			String codigoNatReceita = dado.getCodigoNaturezaReceita();
			if (NullUtil.isEmpty(codigoNatReceita)) {
				classifSemCodReceita.add( dado.getClassificacaoFiscal() );
				continue;
			}
			
			
			if (!dadosAgrupadosCofins.get(cstCofins).containsKey( codigoNatReceita) ) {
				dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, BigDecimalUtil.ZERO);
			}
			
			BigDecimal atual = dadosAgrupadosCofins.get(cstCofins).get(codigoNatReceita);
			dadosAgrupadosCofins.get(cstCofins).put(codigoNatReceita, atual.add(NullUtil.bigDecimalNotNull(dado.getValorTotal())));
			
			
		}
		
		if (!NullUtil.isEmpty(classifSemCodReceita)) {
			dadosAgrupadosPis.clear();
			dadosAgrupadosCofins.clear();
			conteudo.getMensagens().adicionarErro(montaMensagemNaturezaReceitaVazio(classifSemCodReceita));
		}
		
			
	}

	/**
	 * Returns null for an empty value, which then fails the CST filter; values longer than two
	 * characters keep their last two, so "106" becomes "06", and shorter ones go through
	 * StringUtil.strZero with width 2.
	 */
	private String trataCstPisCofins(String cst) {
		if (NullUtil.isEmpty(cst)) {
			return null;
		}
		
		if (cst.length() > 2) {
			return cst.substring(cst.length()-2);
		} else {
			return StringUtil.strZero(cst, 2);
		}
	}


	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento saída não informado.");
		}
		return documentoSaidaBO;
	}


	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}


	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}


	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}


	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("BO de cupom fiscal eletronico não informado.");
		}
		return cupomFiscalEletronicoBO;
	}


	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

}
