/*
 * Turns fiscal documents into accounting records for an accounting export file. Subclasses supply
 * the document type, the document list, the operation, the record type, the entry date and
 * accounts found by alias. geraConteudo lists the documents and calls geraRegistro once per
 * accounting setting of each document's operation. geraRegistro resolves both accounts, computes
 * the amount with the injected FormulaService and fills the description through processaHistorico.
 * A record is kept only if it has both account codes and a positive amount, so the formula service
 * must be set before the first record is built.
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
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractDocumentoFiscalArquivoContabilAlterDataService<Pojo extends DocumentoFiscal> implements ConteudoArquivoContabilAlterDataService {

    private FormulaService<Formula> formulaService;

    /**
     * Constant 3; the coupon-based service returns 4, so the two report distinct sequence numbers.
     */
    public int numeroSequencia() {
        return 3;
    }

    @Override
    public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
        // The subclass decides whether this document type is exported at all; when it declines,
        // nothing is added and no message is produced.
        if(!isGeraRegistroNota(conteudo)) {
            return;
        }

        for(Pojo pojo : NullUtil.collectionNotNull(listaNotas(conteudo))) {
            Operacao operacao = getOperacao(pojo);
            // Operations whose accounting flag is not set contribute nothing, even if they carry
            // accounting settings.
            if(!NullUtil.booleanNotNull(operacao.getGeraContabilidade())) {
                continue;
            }

            for(ContabilidadeOperacao config : NullUtil.collectionNotNull(operacao.getContabilidadeOperacao())) {
                RegistroContabilAlterData reg = geraRegistro(pojo, config);
                // A record missing either account code is dropped without a message; this happens
                // when the setting has no explicit account and the subclass cannot resolve the
                // alias.
                if(!NullUtil.isEmpty(reg.getCodigoContaCredito()) && !NullUtil.isEmpty(reg.getCodigoContaDebito())) {
                    // Zero amounts are dropped silently as well; only a negative amount is
                    // reported, naming the formula, the operation and the document number.
                    if(!BigDecimalUtil.isZero(reg.getValorLancamento())) {
                        if(BigDecimalUtil.isNegative(reg.getValorLancamento())) {
                            conteudo.getMensagens().adicionarErro("Foi gerado o valor do lançamento negativo para a fórmula \""
                                    +config.getFormulaLancamento().getNome()+"\", da operação \""+operacao.getDescricao()
                                    +"\" da nota fiscal Nº "+pojo.getNumero()+". Favor verificar inconsistências na "
                                    +"fórmula. Este registro foi ignorado.");
                        } else {
                            conteudo.getRegistros().add(reg);
                        }
                    }
                }
            }
        }
    }

    protected RegistroContabilAlterData geraRegistro(Pojo pojo, ContabilidadeOperacao config) {
        RegistroContabilAlterData reg = new RegistroContabilAlterData();
        reg.setCodigoLancamentoAutomatico(null);
        reg.setTipo(getTipoRegistro());

        // An explicit account on the setting wins; only when it is null is the alias passed to the
        // subclass, which may return null.
        ContaContabil contaDebito = (config.getContaContabilDebito() != null ? config.getContaContabilDebito() :
            getContaContabil(pojo, config.getApelidoDebito()));
        ContaContabil contaCredito = (config.getContaContabilCredito() != null ? config.getContaContabilCredito() :
            getContaContabil(pojo, config.getApelidoCredito()));

        // Only the digits of the reduced code are kept and passed to strZero with width 5. A null
        // account leaves the code null, which geraConteudo treats as empty.
        reg.setCodigoContaDebito(contaDebito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaDebito.getCodigoReduzido().toString()),5));
        reg.setCodigoContaCredito(contaCredito == null ? null : StringUtil.strZero(StringUtil.somenteDigitos(contaCredito.getCodigoReduzido().toString()),5));
        reg.setDataLancamento(pojo.getDataEmissao());
        
        // The document goes in the first argument and the second is left null; the coupon service
        // fills the second slot instead.
        BigDecimal valorLancamento = getFormulaService().calculaValorLancamentoContabil(pojo, null, 
        		ClassUtil.copiaObjeto(PersistentUtil.deproxy(config.getFormulaLancamento(), Formula.class)));
        // The zero and sign checks in geraConteudo run on this value, after it has passed through
        // currency.
        reg.setValorLancamento(BigDecimalUtil.currency(valorLancamento));
        
        reg.setCodigoCentroCusto(StringUtil.somenteDigitos(pojo.getFilial().getCentroCusto()));
        reg.setCodigoHistoricoPadrao(null);
        reg.setDescricaoHistorico(processaHistorico(config.getHistoricoContabil(), pojo, config.getCuringa1(), config.getCuringa2(), config.getCuringa3(), config.getCuringa4()));
        reg.setNumeroDocumento(pojo.getNumero());

        return reg;
    }

	/**
	 * Tokens are replaced left to right, and the n-th replaced token takes the value of the n-th
	 * configured wildcard, whatever the token's name. Example: for "NF $N de $DMA", wildcard 1 is
	 * the document number 123 and wildcard 2 is null. $N at index 3 becomes 123. $DMA gets an
	 * empty value, so it is ignored at index 10 and the counter reaches 3. Only that ignored
	 * position remains, so the result is "NF 123 de $DMA".
	 */
	private String processaHistorico(HistoricoContabil historicoContabil, Pojo pojo, CuringaHistoricoContabil curinga1, 
    		CuringaHistoricoContabil curinga2, CuringaHistoricoContabil curinga3, CuringaHistoricoContabil curinga4) {
    	String historico = historicoContabil.getHistorico();
    	
		if(historico.contains("$N") || historico.contains("$OBS") || historico.contains("$DMA") || historico.contains("$DOC")) {
			TreeMap<Integer, String> curingasPosicao = processaPosicaoCuringas(historico);
			
			int curingaAtual = 1;
			// Maps a token to the index of its empty-valued occurrence, so later passes skip that
			// occurrence but still process the same token found at another index.
			Map<String, Integer> curingaIgnorar = new HashMap<>();
			
			// Each pass handles the first occurrence of every token. The counter caps the work at
			// four wildcard values, so the loop ends even if tokens remain.
			while(existeCuringaHistorico(curingasPosicao, curingaIgnorar) && curingaAtual <= 4) {
				for(Integer pos : curingasPosicao.keySet()) {
					
					if(pos >= 0) {
						
						if(!curingaIgnorar.containsKey(curingasPosicao.get(pos)) || !pos.equals(curingaIgnorar.get(curingasPosicao.get(pos)))) {
							String stringCorrespondente = retornaCuringa(curingaAtual, pojo, curinga1, curinga2, curinga3, curinga4);
							
							if(!NullUtil.isEmpty(stringCorrespondente)) {
								// The backslash makes the leading $ literal in the regular
								// expression; unescaped, $ would match the end of input instead of
								// the token.
								historico = historico.replaceFirst("\\" + curingasPosicao.get(pos), stringCorrespondente);
							} else {
								curingaIgnorar.put(curingasPosicao.get(pos), historico.indexOf(curingasPosicao.get(pos)));
							}
							// The counter advances on empty values too, so a null wildcard still
							// uses up its slot.
							curingaAtual++;
						}
					}
				}
				
				// Replacements shift indexes, so positions are recomputed before the next pass;
				// this also exposes later occurrences of tokens already replaced.
				curingasPosicao = processaPosicaoCuringas(historico);
			}
		}
	
        return historico;
	}

    private String retornaCuringa(int curingaAtual, Pojo pojo, CuringaHistoricoContabil curinga1, 
    		CuringaHistoricoContabil curinga2, CuringaHistoricoContabil curinga3, CuringaHistoricoContabil curinga4) {
    	if(curingaAtual == 1) {
    		return retornaCuringa(curinga1, pojo);
    	} else if(curingaAtual == 2) {
    		return retornaCuringa(curinga2, pojo);
    	} else if(curingaAtual == 3) {
    		return retornaCuringa(curinga3, pojo);
    	} else if(curingaAtual == 4) {
    		return retornaCuringa(curinga4, pojo);
    	}

		return "";
	}

	/**
	 * Returns true while some token found in the template is not at its ignored index, which lets
	 * the loop end once only empty-valued occurrences remain.
	 */
	private boolean existeCuringaHistorico(
			TreeMap<Integer, String> curingasPosicao, Map<String, Integer> curingaIgnorar) {
		for(Integer pos : curingasPosicao.keySet()) {
			if(pos >= 0) {
				if(!curingaIgnorar.containsKey(curingasPosicao.get(pos)) || !pos.equals(curingaIgnorar.get(curingasPosicao.get(pos)))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Keeps only the first index of each token. Absent tokens all map to -1 and overwrite one
	 * another there, which is harmless because negative keys are skipped.
	 */
	private TreeMap<Integer, String> processaPosicaoCuringas(String historico) {
		TreeMap<Integer, String> curingasPosicao = new TreeMap<>();
		curingasPosicao.put(historico.indexOf("$N"), "$N");
		curingasPosicao.put(historico.indexOf("$OBS"), "$OBS");
		curingasPosicao.put(historico.indexOf("$DMA"), "$DMA");
		curingasPosicao.put(historico.indexOf("$DOC"), "$DOC");
		return curingasPosicao;
	}
	
    /**
     * A null wildcard, a wildcard not handled below or a missing date gives an empty string, which
     * leaves the token in the text.
     */
    private String retornaCuringa(CuringaHistoricoContabil curinga, Pojo pojo) {
    	if(curinga == null) {
    		return "";
    	}
    	
    	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	
    	if(curinga.equals(CuringaHistoricoContabil.DATA_EMISSAO_NF)) {
    		return pojo.getDataEmissao() == null ? "" : dateFormat.format(pojo.getDataEmissao());
		} else if(curinga.equals(CuringaHistoricoContabil.DATA_ENTRADA_NF)) {
			Date dataEntrada = getDataEntradaNF(pojo);
			return dataEntrada == null ? "" : dateFormat.format(dataEntrada);
		} else if(curinga.equals(CuringaHistoricoContabil.NUMERO_NF)) {
			return pojo.getNumero();
		}
    	return "";
	}

	protected abstract Date getDataEntradaNF(Pojo pojo);

	/**
	 * Called only for a side whose setting has no explicit account; returning null drops the
	 * record.
	 */
	protected abstract ContaContabil getContaContabil(Pojo pojo, ApelidoContabilidade apelidoDebito);

    protected abstract Operacao getOperacao(Pojo pojo);
    
    protected abstract boolean isGeraRegistroNota(ConteudoArquivoContabilAlterData conteudo);

    protected abstract Collection<Pojo> listaNotas(ConteudoArquivoContabilAlterData conteudo);

    protected abstract TipoRegistroArquivoContabilAlterData getTipoRegistro();

    /**
     * A missing setFormulaService call fails here with ConfigurationException at the first record
     * built, not when the service is created.
     */
    public FormulaService<Formula> getFormulaService() {
        if(this.formulaService == null) {
            throw new ConfigurationException("Serviço de fórmula não foi configurado corretamente.");
        }

        return this.formulaService;
    }

    public void setFormulaService(FormulaService<Formula> formulaService) {
        this.formulaService = formulaService;
    }
}
