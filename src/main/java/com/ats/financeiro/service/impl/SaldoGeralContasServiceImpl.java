/*
 * Builds the cash-account balance report as a tree of master and detail nodes.
 * retornaListaSaldoGeralContas loads entries from cash movements, bank movements, payable and
 * receivable documents, their additional discounts and card expenses into one shared list. Each
 * loader keeps only entries whose account code has as many characters as the mask, formats the
 * code, and tags the origin. The list is then sorted by code, attached under one master per leaf
 * account, and rolled up recursively into parent accounts until the top level is reached.
 * Collaborators arrive through setters, and each getter throws ConfigurationException while its
 * field is unset.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasMestre;
import com.ats.caixa.model.pojo.enumeration.OrigemSaldoGeralContas;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.service.SaldoGeralContasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The grouping code creates plain MestreDetalhe objects and casts them to Detalhamento without a
 * check, so the elements callers receive are MestreDetalhe instances whatever Detalhamento is
 * bound to.
 */
public class SaldoGeralContasServiceImpl<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>>
		implements SaldoGeralContasService<Detalhamento> {

	/**
	 * Each collaborator below is set through its setter and read only through its getter, which
	 * throws ConfigurationException while the field is null.
	 */
	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private AcessoService<Permissao> acessoService;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	
	private ParametroContasReceber parametroContasReceber;
	private ParametroContasPagar parametroContasPagar;

	/**
	 * Every loader appends to the same dadosDetalhe list and receives the mask read once here.
	 * Sorting and grouping must come after all loaders have run.
	 */
	@Override
	public List<Detalhamento> retornaListaSaldoGeralContas(SaldoGeralContasFilter filtro) {
		
		/* Lista de mestres agrupados por conta caixa */
		List<Detalhamento> listaMestres = new ArrayList<>();
		
		/* Lista SaldoGeralContasDetalhe contendo todos os detalhes de movimentação */
		List<SaldoGeralContasDetalhe> dadosDetalhe = new ArrayList<>();
		
		/* Configuração de Máscara de Caixa */
		String mascaraContaCaixa = getContaCaixaBO().configMascara();

		/* Carrega lista todas as movimentações caixa */
		carregaDadosMovCaixa(filtro, dadosDetalhe, mascaraContaCaixa);
		
		/* Carrega lista todas as movimentações bancárias */
		carregaDadosMovBanco(filtro, dadosDetalhe, mascaraContaCaixa);

		/* Carrega lista todos os documentos a pagar */
		carregaDadosDocAPagar(filtro, dadosDetalhe, mascaraContaCaixa);
		
		/* Carrega os descontos de documentos a pagar */
		carregaDadosOutrosDescontosDocAPagar(filtro, dadosDetalhe, mascaraContaCaixa);
		
		/* Carrega lista todos os documentos a receber */
		carregaDadosDocAReceber(filtro, dadosDetalhe, mascaraContaCaixa);
		
		/* Carrega os descontos de documentos a receber */
		carregaDadosOutrosDescontosDocAReceber(filtro, dadosDetalhe, mascaraContaCaixa);
		
		
		/* Carrega as despesas com cartão */
		carregaDespesasCartao(filtro, dadosDetalhe, mascaraContaCaixa);
		

		// Ordering.compound over a single comparator orders exactly as that comparator.
		// Collections.sort is stable, so entries with equal codes keep their load order: cash,
		// bank, payables, payable discounts, receivables, receivable discounts, card expenses.
		Comparator<SaldoGeralContasDetalhe> comparator =
				Ordering.compound(CollectionUtil.listOf(new OrdemMovimentoContaCaixaComparator()));
				
		/* Ordena os detalhes pela conta caixa */
		Collections.sort(dadosDetalhe, comparator);

		/* Agrupa todos os dados */
		listaMestres = agrupaDados(listaMestres, dadosDetalhe, filtro, mascaraContaCaixa);

		// Holds only the top-level parent nodes produced by the recursive roll-up, not the leaf
		// masters.
		return listaMestres;
	}

	/**
	 * A null result from the BO is treated as empty. The entries are the BO's own objects and are
	 * changed in place.
	 */
	private void carregaDadosMovCaixa(SaldoGeralContasFilter filtro,
			List<SaldoGeralContasDetalhe> dadosDetalhe, String mascaraContaCaixa) {
		Collection<SaldoGeralContasDetalhe> movimentosCaixa = getMovimentoCaixaBO().buscaMovimentosSaldoGeralContas(filtro);

		for (SaldoGeralContasDetalhe detalhe : NullUtil.collectionNotNull(movimentosCaixa)) {
			if (isContaCaixaAnalitica(detalhe.getContaCaixa(), mascaraContaCaixa)) {
				detalhe.setContaCaixa(preparaContaCaixa(detalhe.getContaCaixa(), mascaraContaCaixa));
				// Cash movements lose their document and person, so only account, value and the
				// remaining fields reach the report.
				detalhe.setDocumento(null);
				detalhe.setNomePessoa(null);
				detalhe.setOrigem(OrigemSaldoGeralContas.MOVIMENTO_CAIXA);

				dadosDetalhe.add(detalhe);
			}
		}
	}

	/**
	 * Same filter as the cash loader, but the document text is kept and only the person name is
	 * cleared.
	 */
	private void carregaDadosMovBanco(SaldoGeralContasFilter filtro, List<SaldoGeralContasDetalhe> dadosDetalhe,
			String mascaraContaCaixa) {
		Collection<SaldoGeralContasDetalhe> movimentosBancario = getMovimentoBancarioBO()
				.buscaMovimentosSaldoGeralContas(filtro);

		for (SaldoGeralContasDetalhe detalhe : NullUtil.collectionNotNull(movimentosBancario)) {
			if (isContaCaixaAnalitica(detalhe.getContaCaixa(), mascaraContaCaixa)) {
				detalhe.setContaCaixa(preparaContaCaixa(detalhe.getContaCaixa(), mascaraContaCaixa));
				detalhe.setNomePessoa(null);
				detalhe.setOrigem(OrigemSaldoGeralContas.MOVIMENTO_BANCARIO);

				dadosDetalhe.add(detalhe);
			}
		}
	}

	private void carregaDadosDocAPagar(SaldoGeralContasFilter filtro,
			List<SaldoGeralContasDetalhe> dadosDetalhe, String mascaraContaCaixa) {
				
		// processaDocumentosReceberPagar iterates this result directly, so the BO must return a
		// collection, possibly empty, not null.
		Collection<SaldoGeralContasDetalhe> docsPagar = getDocumentoPagarBO()
				.buscaDocumentosSaldoGeralContas(filtro);

		docsPagar = this.processaDocumentosReceberPagar(docsPagar, filtro, mascaraContaCaixa, OrigemSaldoGeralContas.CONTAS_PAGAR);			
		
		// The returned collection is the same object the BO returned, now trimmed and extended
		// with interest entries.
		if(!NullUtil.isEmpty(docsPagar)) dadosDetalhe.addAll(docsPagar);
	}		
	
    private void carregaDadosOutrosDescontosDocAPagar(SaldoGeralContasFilter filtro, List<SaldoGeralContasDetalhe> dadosDetalhe,
            String mascaraContaCaixa) {
        // processaDescontosDocumentosReceberPagar always returns a new list, so addAll here never
        // receives null.
        Collection<SaldoGeralContasDetalhe> dadosDescontos = getDocumentoPagarBO().buscaOutrosDescontosDocumentosSaldoGeralContas(filtro);

        dadosDetalhe.addAll(this.processaDescontosDocumentosReceberPagar(dadosDescontos, filtro, OrigemSaldoGeralContas.CONTAS_PAGAR,
                mascaraContaCaixa));
    }

    private void carregaDadosOutrosDescontosDocAReceber(SaldoGeralContasFilter filtro, List<SaldoGeralContasDetalhe> dadosDetalhe,
            String mascaraContaCaixa) {
        Collection<SaldoGeralContasDetalhe> dadosDescontos = getDocumentoReceberBO().buscaOutrosDescontosDocumentosSaldoGeralContas(filtro);
        dadosDetalhe.addAll(this.processaDescontosDocumentosReceberPagar(dadosDescontos, filtro, OrigemSaldoGeralContas.CONTAS_RECEBER,
                mascaraContaCaixa));
    }

	/**
	 * Discount entries get the same origin as the documents they belong to, so only the fixed
	 * history text tells them apart.
	 */
	private Collection<SaldoGeralContasDetalhe> processaDescontosDocumentosReceberPagar(Collection<SaldoGeralContasDetalhe> dadosDetalhe,
            SaldoGeralContasFilter filtro, OrigemSaldoGeralContas origem, String mascaraContaCaixa) {
        // Builds a new list instead of trimming the input, so the BO's collection is left with
        // every entry, analytic or not.
        Collection<SaldoGeralContasDetalhe> dados = new ArrayList<>();

        for (SaldoGeralContasDetalhe detalhe : NullUtil.collectionNotNull(dadosDetalhe)) {
            if (isContaCaixaAnalitica(detalhe.getContaCaixa(), mascaraContaCaixa)) {
                detalhe.setContaCaixa(preparaContaCaixa(detalhe.getContaCaixa(), mascaraContaCaixa));
                detalhe.setHistorico("REF. DESCONTO ADICIONAL DOCUMENTO");

                detalhe.setOrigem(origem);
                dados.add(detalhe);
            }
        }

        return dados;
    }

	private void carregaDadosDocAReceber(SaldoGeralContasFilter filtro,
			List<SaldoGeralContasDetalhe> dadosDetalhe, String mascaraContaCaixa) {
		// Same null-free precondition as the payable loader.
		Collection<SaldoGeralContasDetalhe> docsReceber = getDocumentoReceberBO()
				.buscaDocumentosSaldoGeralContas(filtro);

		docsReceber = this.processaDocumentosReceberPagar(docsReceber, filtro, mascaraContaCaixa, OrigemSaldoGeralContas.CONTAS_RECEBER);
		
		if(!NullUtil.isEmpty(docsReceber)) dadosDetalhe.addAll(docsReceber);
	}	
	
    /**
     * Carrega lista de despesas de cartão
     */
    private void carregaDespesasCartao(SaldoGeralContasFilter filtro, List<SaldoGeralContasDetalhe> dadosDetalhe,
            String mascaraContaCaixa) {

        // Card expenses come from the receivable BO, and their origin is left as the BO set it.
        Collection<SaldoGeralContasDetalhe> despesasCartao = getDocumentoReceberBO().buscaDespesasCartaoSaldoGeralContas(filtro);

        // Matches are removed after the loop rather than during it, which would make the for-each
        // iterator fail.
        List<SaldoGeralContasDetalhe> itensRemover = new ArrayList<>();

        for (SaldoGeralContasDetalhe saldoGeralContasDetalhe : NullUtil.collectionNotNull(despesasCartao)) {
            if (isContaCaixaAnalitica(saldoGeralContasDetalhe.getContaCaixa(), mascaraContaCaixa)) {
                // Filter DEBITO drops entries marked "C", and filter CREDITO drops entries marked
                // "D"; any other filter value keeps both. The filter direction and each entry's
                // flag must be non-null.
                if ((filtro.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO) && saldoGeralContasDetalhe.getDebitoCredito().equals("C"))
                        || (filtro.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO) && saldoGeralContasDetalhe.getDebitoCredito()
                                .equals("D"))) {
                    itensRemover.add(saldoGeralContasDetalhe);
                } else {
                    saldoGeralContasDetalhe.setContaCaixa(preparaContaCaixa(saldoGeralContasDetalhe.getContaCaixa(), mascaraContaCaixa));
                }
            } else {
                itensRemover.add(saldoGeralContasDetalhe);
            }
        }
        // removeAll changes the BO's collection, so it must be modifiable.
        if (!NullUtil.isEmpty(despesasCartao)) {
            despesasCartao.removeAll(itensRemover);
            dadosDetalhe.addAll(despesasCartao);
        }
    }
    
	/**
	* Conta caixa analítica: A máscara deve estar com todos os dígitos
	* preenchidos 
	* Ex: Máscara 0#.##.## Exemplo correto 01.11.01
	* Ex: Máscara 0#.##.## Exemplo incorreto 01.11.0
	*/
	private boolean isContaCaixaAnalitica(String contaCaixa, String mascara) {
		// Only dots are stripped, so every other mask character counts. With mask "0#.##.##",
		// which becomes "0#####" (6 characters), the code "01.11.01" becomes "011101" (6) and is
		// kept, while "01.11.0" becomes "01110" (5) and is dropped. A longer code is dropped too.
		String configContaCaixa = mascara.replaceAll("\\.", "");
		String contaCx = contaCaixa.replaceAll("\\.", "");
		if (configContaCaixa.length() == contaCx.length()) return true;
		
		return false;
	}

	private Collection<SaldoGeralContasDetalhe> processaDocumentosReceberPagar(Collection<SaldoGeralContasDetalhe> documentosDetalhe,
			SaldoGeralContasFilter filtro, String mascaraContaCaixa, OrigemSaldoGeralContas origem) {
		
		// Entries are collected here and removed after the loop because the collection cannot be
		// changed while it is being iterated.
		List<SaldoGeralContasDetalhe> contasNaoAnaliticasRemover = new ArrayList<>(); 
		
		// Interest and penalty entries are gathered apart and appended only after the removal, so
		// they are never removed themselves.
		List<SaldoGeralContasDetalhe> detalhesJurosMultasDespesas = new ArrayList<>();
		// Several apportionment rows can share one movement id, and this list lets only the first
		// of them produce an interest entry.
		List<Long> idMovsJurosProcessados = new ArrayList<>();
		
		for (SaldoGeralContasDetalhe detalhe : documentosDetalhe) {
			if (isContaCaixaAnalitica(detalhe.getContaCaixa(), mascaraContaCaixa)) {
				// For example, code 123 and type X give "123 - X". A null part is appended as the
				// text "null".
				detalhe.setDocumento(new StringBuilder().append(detalhe.getCodigoDocumento()).append(" - ")
								.append(detalhe.getTipoDocto()).toString());
						detalhe.setContaCaixa(preparaContaCaixa(detalhe.getContaCaixa(), mascaraContaCaixa));
						detalhe.setOrigem(origem);
						
				
				// Under cash regime with the entry account, each row's share is valorRateio over
				// the document's net value. For example, 30 of 120 is 25 percent. A zero net value
				// makes the percentage infinite or NaN.
				if (filtro.getRegime() == Regime.CAIXA && filtro.getContaCaixaConsiderada() == ContaCaixaConsiderada.ENTRADA){
					// valor rateio * 100 / valor líquido documento
					Double percentualConta = (detalhe.getValorRateio().doubleValue() * 100d) / detalhe.getValorLiquidoDocumento();
					Double valorJurosMultas = 0d;
					
					// This is zero when no interest account is configured for the origin, which
					// also switches the value branches below.
					valorJurosMultas = valorJurosMultas(detalhe, origem);
					
					if (!idMovsJurosProcessados.contains(detalhe.getIdMovDoc())) {			
						// Rateio juros e multas despesas
						if(NullUtil.doubleNotNull(valorJurosMultas).doubleValue() != 0) {
							// The copy keeps the document, origin and the other fields of the row.
							// Its value is the full interest amount, which is not prorated by
							// percentualConta.
							SaldoGeralContasDetalhe detalheJurosMultas = ClassUtil.copiaObjeto(detalhe);
							detalheJurosMultas.setValor(valorJurosMultas);
							
							ContaCaixa contaCaixa;
							if (origem == OrigemSaldoGeralContas.CONTAS_RECEBER)
								contaCaixa = this.getParametroContasReceber().getContaCxJurosMulta();
							else
								contaCaixa = this.getParametroContasPagar().getContaCxJurosMulta();
							
							// contaCaixa is non-null here because valorJurosMultas returns
							// non-zero only when the matching parameter account exists.
							detalheJurosMultas.setContaCaixa(preparaContaCaixa(contaCaixa.getContaCaixa(), mascaraContaCaixa));
							detalheJurosMultas.setDescricaoContaCaixa(contaCaixa.getDescricao());
							detalheJurosMultas.setDebitoCredito(contaCaixa.getDebitoCredito());
							
							detalhesJurosMultasDespesas.add(detalheJurosMultas);
						}
						
						// The id is recorded even when there is no interest, so later rows of the
						// same movement skip this block too.
						idMovsJurosProcessados.add(detalhe.getIdMovDoc());	
					}
					
					Double valorMov = 0d;
					// A null flag becomes a Boolean value here, so the unboxing in the conditions
					// below cannot throw.
					detalhe.setIsAdmFinanceira(NullUtil.booleanNotNull(detalhe.getIsAdmFinanceira()));
					
					// For example, value 110 with interest 8, penalty 2 and other additions 0
					// gives 100. With the adm flag and a discount of 5 the movement value becomes
					// 105, and at 25 percent the row ends up with 26.25.
					Double valorFinal = (NullUtil.doubleNotNull(detalhe.getValor()) - 
							  NullUtil.doubleNotNull(detalhe.getValorJurosMov()) -
							  NullUtil.doubleNotNull(detalhe.getValorMultaMov()) -
							  NullUtil.doubleNotNull(detalhe.getValorOutrosAcrescimosMov()));
					
					// Se tiver juros e multa
					if (valorJurosMultas.doubleValue() != 0 && detalhe.getIsAdmFinanceira() ) 
						valorMov = valorFinal + NullUtil.doubleNotNull(detalhe.getValorDescontoMov());
					else if (valorJurosMultas.doubleValue() != 0 && !detalhe.getIsAdmFinanceira()) 
						valorMov = valorFinal;
					else if (valorJurosMultas.doubleValue() == 0 && detalhe.getIsAdmFinanceira()) 
						valorMov = valorFinal + NullUtil.doubleNotNull(detalhe.getValorDescontoMov());
					else valorMov = NullUtil.doubleNotNull(detalhe.getValor());
					
					// When interest is zero and the flag is false, the raw value is prorated
					// unchanged. The other three cases use the value with additions removed.
					detalhe.setValor(valorMov * percentualConta/100d);					
				} else if (filtro.getRegime() == Regime.CAIXA && filtro.getContaCaixaConsiderada() == ContaCaixaConsiderada.LIQUIDACAO){
					// valor mov docto * 100 / valor total liquidação
					Double percentualConta = (detalhe.getValorMovDoc() * 100d) / detalhe.getTotalLiquidacao(); 
					// Under liquidation the share is the movement amount over the liquidation
					// total. For example, 40 of 160 is 25 percent, so a value of 200 becomes 50.
					// Any other regime leaves the value as loaded.
					detalhe.setValor(detalhe.getValor() * percentualConta/100d);
				}
			}else{
				// Non-analytic rows are left unformatted and are removed below.
				contasNaoAnaliticasRemover.add(detalhe); 
			}
		}
		// Removes matching entries from the BO's collection, so that collection must be
		// modifiable.
		documentosDetalhe.removeAll(contasNaoAnaliticasRemover);
		documentosDetalhe.addAll(detalhesJurosMultasDespesas);
		
		return documentosDetalhe;
	}	
	
	private Double valorJurosMultas(SaldoGeralContasDetalhe detalhe, OrigemSaldoGeralContas origem) {
		// Null parts count as zero.
		Double valorJurosMulta = NullUtil.doubleNotNull(detalhe.getValorJurosMov()) + NullUtil.doubleNotNull(detalhe.getValorMultaMov()) +
								 NullUtil.doubleNotNull(detalhe.getValorOutrosAcrescimosMov());
		
		// The && skips the getter for the other origin, so only the parameter object for the
		// current origin has to be set.
		if (origem == OrigemSaldoGeralContas.CONTAS_RECEBER && this.getParametroContasReceber().getContaCxJurosMulta() != null) 
			return valorJurosMulta; 
		else if (origem == OrigemSaldoGeralContas.CONTAS_PAGAR && this.getParametroContasPagar().getContaCxJurosMulta() != null)
			return valorJurosMulta;
		
		return 0d;
	}
	
	private List<Detalhamento> agrupaDados(List<Detalhamento> listaMestres,
			List<SaldoGeralContasDetalhe> dadosDetalhe, SaldoGeralContasFilter filtro, String mascaraContaCaixa){
    	
    	// Runs first so that masters for accounts without movements exist before details are
    	// attached. agrupaDadosDetalhe then finds and reuses them by code.
    	agrupaDadosTodasContas(listaMestres, dadosDetalhe, filtro, mascaraContaCaixa);
		
		// Agrupa dados detalhes
		agrupaDadosDetalhe(listaMestres, dadosDetalhe, filtro);

		// Agrupa dados mestres
		return agrupaDadosMestre(listaMestres, mascaraContaCaixa, filtro);
	}

	private void agrupaDadosDetalhe(List<Detalhamento> listaMestres,
			List<SaldoGeralContasDetalhe> dadosDetalhe, SaldoGeralContasFilter filtro) {
		
		for (SaldoGeralContasDetalhe detalhe : dadosDetalhe) {
			// A master takes its description and debit/credit flag from the first detail seen for
			// its code, and its total starts at zero.
			if (!collectionMestresContainsConta(listaMestres, detalhe.getContaCaixa())) {
				MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> mestreDetalhe = new MestreDetalhe<>();
				SaldoGeralContasMestre mestre = new SaldoGeralContasMestre();
				
				mestre.setContaCaixa(detalhe.getContaCaixa());
				mestre.setDescricaoContaCaixa(detalhe.getDescricaoContaCaixa());
				mestre.setDebitoCredito(detalhe.getDebitoCredito());
				mestre.setValor(0d);
				
				mestreDetalhe.setMestre(mestre);
				mestreDetalhe.setDetalhes(new ArrayList<Detalhamento>());
				mestreDetalhe.setExpandido(false);

				listaMestres.add((Detalhamento) mestreDetalhe);
			}

			// The detail is added to every master whose code matches. Codes are unique in the list
			// only while agrupaDadosTodasContas adds no duplicates.
			adicionaDetalheListaMestres(detalhe, listaMestres, filtro);
		}
	}
	
	private void agrupaDadosTodasContas(List<Detalhamento> listaMestres, List<SaldoGeralContasDetalhe> dadosDetalhe,
			SaldoGeralContasFilter filtro, String mascaraContaCaixa) {
		// Masters for accounts without movements are added only when the filter asks for them.
		if (!filtro.isListaNaoMovimentadas()) return;
		
		int tamanhoMascaraSemSeparadores = tamanhoMascaraSemSeparadores(mascaraContaCaixa); 

		Collection<ContaCaixa> contas = getContaCaixaBO().buscaTodos();
		 
		for (ContaCaixa conta : contas) {
			// Only leaf accounts, whose count of digits and '#' characters equals the mask's,
			// become masters. They start expanded with a zero total.
			if(tamanhoSemSeparadores(conta.getContaCaixa()) == tamanhoMascaraSemSeparadores){
				MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> mestreDetalhe = new MestreDetalhe<>();
				SaldoGeralContasMestre mestre = new SaldoGeralContasMestre();
				
				mestre.setContaCaixa(preparaContaCaixa(conta.getContaCaixa(), mascaraContaCaixa));
				mestre.setDescricaoContaCaixa(conta.getDescricao());
				mestre.setDebitoCredito(conta.getDebitoCredito());
				mestre.setValor(0d);
				
				mestreDetalhe.setMestre(mestre);
				mestreDetalhe.setDetalhes(new ArrayList<Detalhamento>());
				mestreDetalhe.setExpandido(true);
	
				listaMestres.add((Detalhamento) mestreDetalhe);
			}
		}
	}

	/**
	 * Métodos de pre-processamento da conta caixa no relatorio
	 */
	private String preparaContaCaixa(String contaCaixa, String mascaraContaCaixa) {
		// The formatting itself is done by the BO.
		contaCaixa = getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa, mascaraContaCaixa);
		
		return contaCaixa; 
	}
	
	private int tamanhoMascaraSemSeparadores(String mascaraContaCaixa) {
		return tamanhoSemSeparadores(mascaraContaCaixa);
	}
	
	private int tamanhoSemSeparadores(String numeroConta) {
		// Keeps only '#' and digits after trimming. For example, "0#.##.##" and "01.11.01" both
		// count 6.
		return numeroConta.trim().replaceAll("[^#0-9]", "").length();
	}
    
	private List<Detalhamento> agrupaDadosMestre(List<Detalhamento> listaMestres, String mascaraContaCaixa, SaldoGeralContasFilter filtro) {
		// Each call builds a new list holding the parents of the current level. With mask
		// "##.##.##" the first call builds nodes like "01.11", the second builds "01", and the
		// third returns that list once the mask trims to "".
		List<Detalhamento> novaListaMestres = new ArrayList<>();
    	// Each level drops the last group of '#' and digits from the mask, along with its dot. For example,
    	// "##.##.##" becomes "##.##", then "##", then "". At "" the recursion stops and returns
    	// the list built so far.
    	String novaMascara = mascaraContaCaixa.replaceAll("\\.?[#0-9]{0,}$", "");

    	//Condição de Parada
    	if(novaMascara.length() == 0) return listaMestres;

    	// These codes are the keys of the current level's nodes, read in list order.
    	List<String> contasCaixas = retornaListaContasCaixaMestre(listaMestres);
    	
    	for (String chave : contasCaixas) {
			// Drops the last dot-separated group of digits. For example, "01.11.01" becomes
			// "01.11".
			String mestre = chave.replaceAll("\\.?(\\d){0,}$", "");

			// Every parent code must exist as an account, since the result is used below without a
			// null check.
			ContaCaixa contaCaixaMestre = getContaCaixaBO().buscaPeloNumero(mestre);
			// The account is passed to desanexa before its code is overwritten below, and the two
			// steps must stay in this order.
			getContaCaixaBO().desanexa(contaCaixaMestre);
			
			contaCaixaMestre.setContaCaixa(
						getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixaMestre.getContaCaixa(), mascaraContaCaixa));
			// One trailing dot left by the formatting is removed, so that the parent's code can
			// equal the key used for the duplicate check and for the match in
			// adicionaDetalhesNoMestre.
			contaCaixaMestre.setContaCaixa(contaCaixaMestre.getContaCaixa().replaceAll("\\.$", ""));
			
			// Deduplication works only when the formatted parent code equals the stripped key.
			if (!collectionMestresContainsConta(novaListaMestres, mestre)) {
				MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> mestreDetalhe = new MestreDetalhe<>();
				mestreDetalhe.setMestre(new SaldoGeralContasGeneric());
				mestreDetalhe.getMestre().setContaCaixa(contaCaixaMestre.getContaCaixa());
				mestreDetalhe.getMestre().setDescricaoContaCaixa(contaCaixaMestre.getDescricao());
				mestreDetalhe.getMestre().setDebitoCredito(contaCaixaMestre.getDebitoCredito());
				mestreDetalhe.getMestre().setValor(0d);
				
				// Nodes with fewer levels than the filter's account grade start expanded. For
				// example, "01.11" has 2 parts, so a grade of 3 expands it.
				if(contaCaixaMestre.getContaCaixa().split("\\.").length < filtro.getGrauConta())
					mestreDetalhe.setExpandido(true);
				else
					mestreDetalhe.setExpandido(false);
				
				mestreDetalhe.setDetalhes(new ArrayList<Detalhamento>());
				
				novaListaMestres.add((Detalhamento) mestreDetalhe);
			}
			
			// Looks up the child by its full code; this returns null when no node matches.
			Detalhamento mestreDetalheAnterior = retornaMestreDetalhePeloMestre(listaMestres, chave);
			
			// Attaches the child under its parent and adds the child's total to the parent's, so
			// totals accumulate level by level.
			adicionaDetalhesNoMestre(contaCaixaMestre, novaListaMestres, mestreDetalheAnterior);
		}
    	
    	// The recursion ends when the trimmed mask is empty, and it returns the list of the last
    	// level it built.
    	return agrupaDadosMestre(novaListaMestres, novaMascara, filtro);
	}

	private void adicionaDetalhesNoMestre(ContaCaixa contaCaixaMestre, List<Detalhamento> listaMestres, Detalhamento detalhes) {
		for (Detalhamento mestreDetalhe : listaMestres) {
			// Every node with a matching code receives the child and its value.
			if (mestreDetalhe.getMestre().getContaCaixa().equals(contaCaixaMestre.getContaCaixa())) {
				mestreDetalhe.getMestre().setValor(mestreDetalhe.getMestre().getValor()
						+ detalhes.getMestre().getValor());
				mestreDetalhe.getDetalhes().add(detalhes);
			}
		}
	}

	private Detalhamento retornaMestreDetalhePeloMestre(List<Detalhamento> listaMestres, String chave) {
		for (Detalhamento mestre : listaMestres) {
			// Linear search by exact code. The first match wins, and null means no node has this
			// code.
			if (mestre.getMestre().getContaCaixa().equals(chave)) 
				return mestre;
		}
		return null;
	}	
	
	private List<String> retornaListaContasCaixaMestre(List<Detalhamento> listaMestres){
		// Returns one code per node, duplicates included.
		List<String> contas = new ArrayList<>();
		
		for (Detalhamento mestreDetalhe : listaMestres) {
			contas.add(mestreDetalhe.getMestre().getContaCaixa());
	    }
		
		return contas;
	}
	
	private boolean collectionMestresContainsConta(List<Detalhamento> listaMestres, final String conta) {
		// An empty or null list contains no code. Each call scans the list, so grouping grows
		// quadratically with the number of masters.
		if(!NullUtil.isEmpty(listaMestres)){
			Predicate<Detalhamento> predicate = 
					new Predicate<Detalhamento>(){
				@Override
				public boolean apply(Detalhamento mestreDetalhe) {
					return mestreDetalhe.getMestre().getContaCaixa().equals(conta);
				}
			};
			
			//Se já tiver a conta a ser inserida na lista
			if (CollectionUtil.existe(listaMestres, predicate))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Each detail is wrapped as a leaf node with null children, and its value is added to the
	 * master's total.
	 */
	private void adicionaDetalheListaMestres(SaldoGeralContasDetalhe detalhe, List<Detalhamento> listaMestres, SaldoGeralContasFilter filtro) {
		for (Detalhamento mestreDetalhe : listaMestres) {
			if (mestreDetalhe.getMestre().getContaCaixa().equals(detalhe.getContaCaixa())) {
				MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> detalheMestre = new MestreDetalhe<>();				
				detalheMestre.setMestre(detalhe);
				detalheMestre.setDetalhes(null);
				
				mestreDetalhe.getDetalhes().add((Detalhamento) detalheMestre);
				mestreDetalhe.getMestre().setValor(mestreDetalhe.getMestre().getValor()
						+ detalhe.getValor());
			}
		}
	}
	
	/*** Getters & Setters ***/
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		// Checks the field when it is read, not when it is set, so a missing collaborator shows up
		// only when the report runs.
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos receber não informado.");
		}

		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (documentoPagarBO == null) {
			throw new ConfigurationException("BO de documento a pagar não informado.");
		}

		return documentoPagarBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento caixa não informado.");
		}

		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	/**
	 * Like the other getters, this throws if the field was never set.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não informado.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("O BO de movimento bancário não foi informado.");
		}

		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
	
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}
	
	/**
	 * The mask and every code format depend on this BO, so the report fails at its first step when
	 * it is missing.
	 */
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null){
			throw new ConfigurationException("O BO de contas caixa não foi configurado corretamente.");
		}
		
		return contaCaixaBO;
	}
	
	public ParametroContasReceber getParametroContasReceber() {
		if(parametroContasReceber == null){
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		}

		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
	
	public ParametroContasPagar getParametroContasPagar() {
		if(parametroContasPagar == null){
			throw new ConfigurationException("O parâmetro de contas a pagar não foi configurado corretamente");
		}

		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}
	
	
	/**
	 * Orders entries by the text of their account code, with null codes placed last.
	 */
	private static class OrdemMovimentoContaCaixaComparator implements Comparator<SaldoGeralContasDetalhe> {

		@Override
		public int compare(SaldoGeralContasDetalhe detalhe1, SaldoGeralContasDetalhe detalhe2) {
			// Compares references. This covers both codes being null or the same string; equal but
			// distinct strings reach compareTo, which also returns 0.
			if (detalhe1.getContaCaixa() == detalhe2.getContaCaixa()) {
				return 0;
			}
			if (detalhe1.getContaCaixa() == null) {
				return 1;
			}
			if (detalhe2.getContaCaixa() == null) {
				return -1;
			}

			// Lexicographic comparison, so codes formatted with the same mask sort in account
			// order.
			return detalhe1.getContaCaixa().compareTo(detalhe2.getContaCaixa());
		}

	}

}
