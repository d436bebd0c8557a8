/*
 * Turns fiscal coupons into accounting records for the same export file, following the steps of
 * the fiscal-document service with the coupon-specific choices written in place. geraConteudo runs
 * only when the filter asks for coupon export. It lists coupons through the injected CupomFiscalBO
 * for the filter's branches and period, then builds one candidate record per accounting setting of
 * each coupon's operation. Both the BO and the formula service are injected state that must be set
 * before use. The description accepts a coupon-number wildcard only.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.basico.model.pojo.enumeration.CuringaHistoricoContabil;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CupomFiscalArquivoContabilAlterDataService implements ConteudoArquivoContabilAlterDataService {

    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

    private FormulaService<Formula> formulaService;

    public int numeroSequencia() {
        // Constant 4, one above the fiscal-document service's 3.
        return 4;
    }

    @Override
    public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
        // The export filter's coupon flag gates everything; when it is off, the content is left
        // untouched.
        if(!conteudo.getFiltro().isContabilizarECF()) {
            return;
        }

        for(CupomFiscal cupom : NullUtil.collectionNotNull(listaCupons(conteudo))) {
            Operacao operacao = cupom.getOperacao();
            // Coupons whose operation has the accounting flag unset are skipped along with all of
            // that operation's settings.
            if(!NullUtil.booleanNotNull(operacao.getGeraContabilidade())) {
                continue;
            }

            for(ContabilidadeOperacao config : NullUtil.collectionNotNull(operacao.getContabilidadeOperacao())) {
                RegistroContabilAlterData reg = geraRegistro(cupom, config);
                // A record needs both account codes and a positive amount. Missing codes and zero
                // amounts are dropped silently, and a negative amount is reported with the
                // coupon's order code as its number.
                if(!NullUtil.isEmpty(reg.getCodigoContaCredito()) && !NullUtil.isEmpty(reg.getCodigoContaDebito())) {
                    if(!BigDecimalUtil.isZero(reg.getValorLancamento())) {
                        if(BigDecimalUtil.isNegative(reg.getValorLancamento())) {
                            conteudo.getMensagens().adicionarErro("Foi gerado o valor do lançamento negativo para a fórmula \""
                                    +config.getFormulaLancamento().getNome()+"\", da operação \""+operacao.getDescricao()
                                    +"\" do cupom fiscal Nº "+cupom.getCodigoPedido()+". Favor verificar inconsistências na "
                                    +"fórmula. Este registro foi ignorado.");
                        } else {
                            conteudo.getRegistros().add(reg);
                        }
                    }
                }
            }
        }
    }

    protected RegistroContabilAlterData geraRegistro(CupomFiscal cupom, ContabilidadeOperacao config) {
        RegistroContabilAlterData reg = new RegistroContabilAlterData();
        reg.setCodigoLancamentoAutomatico(null);
        // The record type is fixed to ECF here, not supplied by a subclass.
        reg.setTipo(TipoRegistroArquivoContabilAlterData.ECF);

        // An explicit account on the setting wins; otherwise the alias is resolved by
        // getContaContabil, which handles only the customer/supplier alias.
        ContaContabil contaDebito = (config.getContaContabilDebito() != null ? config.getContaContabilDebito() :
            getContaContabil(cupom, config.getApelidoDebito()));
        ContaContabil contaCredito = (config.getContaContabilCredito() != null ? config.getContaContabilCredito() :
            getContaContabil(cupom, config.getApelidoCredito()));

        // The reduced code is cut down to its digits and passed to strZero with width 5; a null
        // account leaves the code null, and geraConteudo then drops the record.
        reg.setCodigoContaDebito(contaDebito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebito.getCodigoReduzido().toString()),5));
        reg.setCodigoContaCredito(contaCredito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaCredito.getCodigoReduzido().toString()),5));
        // The entry is dated by the coupon's order date.
        reg.setDataLancamento(cupom.getDataPedido());
        
        // The coupon goes in the second argument and the first is null, the opposite of the
        // fiscal-document service.
        BigDecimal valorLancamento = getFormulaService().calculaValorLancamentoContabil(null, cupom, 
        		ClassUtil.copiaObjeto(PersistentUtil.deproxy(config.getFormulaLancamento(), Formula.class)));
        reg.setValorLancamento(BigDecimalUtil.currency(valorLancamento));
        
        // Only the digits of the branch's cost centre are stored.
        reg.setCodigoCentroCusto(StringUtil.somenteDigitos(cupom.getFilial().getCentroCusto()));
        reg.setCodigoHistoricoPadrao(null);
        reg.setDescricaoHistorico(processaHistorico(config.getHistoricoContabil(), cupom, config.getCuringa1(), config.getCuringa2(), config.getCuringa3(), config.getCuringa4()));
        // The order code is used as the document number, so it must not be null here.
        reg.setNumeroDocumento(cupom.getCodigoPedido().toString());

        return reg;
    }

	private String processaHistorico(HistoricoContabil historicoContabil, CupomFiscal cupom, CuringaHistoricoContabil curinga1, 
    		CuringaHistoricoContabil curinga2, CuringaHistoricoContabil curinga3, CuringaHistoricoContabil curinga4) {
    	// Replaces the same four tokens in order of appearance, using the configured wildcards in
    	// turn. Example: for "Cupom $N", wildcard 1 is NUMERO_CUPOM and the order code is 42, so
    	// the result is "Cupom 42". If wildcard 1 were DATA_EMISSAO_NF, it would resolve to empty
    	// and "$N" would stay.
    	String historico = historicoContabil.getHistorico();
    	
		if(historico.contains("$N") || historico.contains("$OBS") || historico.contains("$DMA") || historico.contains("$DOC")) {
			TreeMap<Integer, String> curingasPosicao = processaPosicaoCuringas(historico);
			
			int curingaAtual = 1;
			// Holds, per token, the index where its value came out empty, so later passes move
			// past that occurrence.
			Map<String, Integer> curingaIgnorar = new HashMap<>();
			
			// The loop stops once four wildcard slots are used or only ignored occurrences remain,
			// so it always ends.
			while(existeCuringaHistorico(curingasPosicao, curingaIgnorar) && curingaAtual <= 4) {
				// Keys are indexes in ascending order, so tokens are handled left to right; the
				// shared -1 key for absent tokens is skipped.
				for(Integer pos : curingasPosicao.keySet()) {
					
					if(pos >= 0) {
						
						if(!curingaIgnorar.containsKey(curingasPosicao.get(pos)) || !pos.equals(curingaIgnorar.get(curingasPosicao.get(pos)))) {
							String stringCorrespondente = retornaCuringa(curingaAtual, cupom, curinga1, curinga2, curinga3, curinga4);
							
							if(!NullUtil.isEmpty(stringCorrespondente)) {
								// The escaped $ makes the token match literally; without the
								// backslash the pattern would anchor to the end of the text.
								historico = historico.replaceFirst("\\" + curingasPosicao.get(pos), stringCorrespondente);
							} else {
								// The empty-valued occurrence is remembered at its current index,
								// and the counter below still advances, so that wildcard slot is
								// spent.
								curingaIgnorar.put(curingasPosicao.get(pos), historico.indexOf(curingasPosicao.get(pos)));
							}
							curingaAtual++;
						}
					}
				}
				
				// Indexes are recomputed after the pass because earlier replacements change the
				// length of the text.
				curingasPosicao = processaPosicaoCuringas(historico);
			}
		}
	
        return historico;
	}

    /**
     * Picks wildcard 1 to 4 by the counter; any other counter value yields an empty string.
     */
    private String retornaCuringa(int curingaAtual, CupomFiscal cupom, CuringaHistoricoContabil curinga1, 
    		CuringaHistoricoContabil curinga2, CuringaHistoricoContabil curinga3, CuringaHistoricoContabil curinga4) {
    	if(curingaAtual == 1) {
    		return retornaCuringa(curinga1, cupom);
    	} else if(curingaAtual == 2) {
    		return retornaCuringa(curinga2, cupom);
    	} else if(curingaAtual == 3) {
    		return retornaCuringa(curinga3, cupom);
    	} else if(curingaAtual == 4) {
    		return retornaCuringa(curinga4, cupom);
    	}

		return "";
	}

    private boolean existeCuringaHistorico(
			TreeMap<Integer, String> curingasPosicao, Map<String, Integer> curingaIgnorar) {
		for(Integer pos : curingasPosicao.keySet()) {
			if(pos >= 0) {
				// True while a token appears somewhere other than its ignored index.
				if(!curingaIgnorar.containsKey(curingasPosicao.get(pos)) || !pos.equals(curingaIgnorar.get(curingasPosicao.get(pos)))) {
					return true;
				}
			}
		}

		return false;
	}

	private TreeMap<Integer, String> processaPosicaoCuringas(String historico) {
		TreeMap<Integer, String> curingasPosicao = new TreeMap<>();
		// Each lookup gives the first index or -1; absent tokens collapse onto the -1 key.
		curingasPosicao.put(historico.indexOf("$N"), "$N");
		curingasPosicao.put(historico.indexOf("$OBS"), "$OBS");
		curingasPosicao.put(historico.indexOf("$DMA"), "$DMA");
		curingasPosicao.put(historico.indexOf("$DOC"), "$DOC");
		return curingasPosicao;
	}
	
    private String retornaCuringa(CuringaHistoricoContabil curinga, CupomFiscal cupom) {
    	if(curinga == null) {
    		return "";
    	}
    	
		// Only NUMERO_CUPOM resolves for coupons; any other wildcard, including date and
		// invoice-number ones, returns empty and leaves its token in place.
		if(curinga.equals(CuringaHistoricoContabil.NUMERO_CUPOM)) {
			return cupom.getCodigoPedido().toString();
		}
    	return "";
	}

    private ContaContabil getContaContabil(CupomFiscal cupom, ApelidoContabilidade apelido) {
        // Any alias other than customer/supplier yields null, so that side has no code and the
        // record is dropped.
        return ApelidoContabilidade.CLIENTE_FORNECEDOR.equals(apelido) ?
                cupom.getPessoa().getContaContabil() : null;
    }

    /**
     * Coupons are selected by the filter's branches and period through the BO.
     */
    private Collection<CupomFiscal> listaCupons(ConteudoArquivoContabilAlterData conteudo) {
        return getCupomFiscalBO().listaCupons(conteudo.getFiltro().getFiliais(),
                                              conteudo.getFiltro().getPeriodo());
    }

    /**
     * Throws ConfigurationException when the BO was not injected, at the first listing.
     */
    public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
        if(this.cupomFiscalBO == null) {
            throw new ConfigurationException("BO de cupom fiscal não foi configurado corretamente.");
        }

        return this.cupomFiscalBO;
    }

    public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
        this.cupomFiscalBO = cupomFiscalBO;
    }

    public FormulaService<Formula> getFormulaService() {
        // Fails with ConfigurationException at the first record built if setFormulaService was
        // never called.
        if(this.formulaService == null) {
            throw new ConfigurationException("Serviço de fórmula não foi configurado corretamente.");
        }

        return this.formulaService;
    }

    public void setFormulaService(FormulaService<Formula> formulaService) {
        this.formulaService = formulaService;
    }
}
