/*
 * Builds a product's tax lines as "KEY:value" strings: IPI rate and value when a fiscal
 * classification exists, then CST, CFOP, ICMS rate and ICMS base. CFOP and ICMS compare the
 * current branch's address, taken from acessoService, with the client's, and a null client leaves
 * both values empty. Numeric values pass through formataValor, which turns decimal points into
 * commas.
 */
package com.ats.venda.service.impostoPDV.Impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.impostoPDV.ImpostoPDVService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpostoPDVServiceImpl implements ImpostoPDVService {
	private static final Logger logger = LoggerFactory.getLogger(ImpostoPDVServiceImpl.class);
	
	AcessoService<Permissao> acessoService;
	
	@Override
	public List<String> carregaImpostosProduto(Produto pojo, Cliente cliente) {
		List<String> retorno = new ArrayList<String>();
		
		// Without a fiscal classification both IPI lines are left out, so the list has four
		// entries instead of six; callers should find values by key, not by position.
		if (pojo.getClassificacaoFiscal() == null) {
			logger.warn("Produto {} não possui classificação fiscal. Não será possível calcular o IPI.", pojo.getCodigo());
		} else {
			retorno.add("ALIQUOTAIPI:"+formataValor(NullUtil.stringNotNull(pojo.getClassificacaoFiscal().getAliquotaIPI().toString())));
			retorno.add("VALORIPI:"+formataValor(NullUtil.stringNotNull(pojo.getClassificacaoFiscal().getValorIPI().toString())));
		}
		
		// CST and CFOP are added as they are, without the point-to-comma conversion.
		retorno.add("CST:"+NullUtil.stringNotNull(pojo.getImposto().getCst().getCodigoCST()));
		
		retorno.add("CFOP:"+retornaCFOP(pojo, cliente));
		
		List<String> listaICMS = retornaICMS(pojo, cliente);
		
		for (String icms : listaICMS) {
			retorno.add(formataValor(icms));
		}
		
		return retorno;
	}
	
	/**
	 * Copies the text one character at a time, replacing each '.' with ','; for example "18.50"
	 * becomes "18,50" and no other character changes.
	 */
	private String formataValor(String valor) {
		String retorno = "";
		retorno = NullUtil.stringNotNull(valor);
		String aux = "";
		
		for (int i=0;i<retorno.length();i++) {
			if (retorno.charAt(i) == '.') {aux += ",";}
			else {aux += retorno.charAt(i);}
		}
		
		retorno = aux;
		
		return retorno;
	}
	
	/**
	 * Always yields exactly two entries, rate first and base second; with a null client or no
	 * matching entry only the bare keys remain.
	 */
	private List<String> retornaICMS(Produto pojo, Cliente cliente) {
		List<String> listaICMS = new ArrayList<String>();
		String aliq = "ALIQUOTAICMS:";
		String base = "BASEICMS:";
		
		if (cliente != null) {
			Set<IcmsGeral> setICMSGeral = pojo.getImposto().getValoresICMS();
			Filial filial = getAcessoService().getFilial();
			
			for (IcmsGeral icms : setICMSGeral) {
				// An entry matches when its origin state id equals the branch's state id and its
				// destination state id equals the client's.
				if (icms.getOrigem().getId().equals(filial.getEndereco().getCidade().getEstado().getId()) && icms.getDestino().getId().equals(cliente.getEndereco().getCidade().getEstado().getId())) {
					aliq += NullUtil.stringNotNull(icms.getAliquota().toString());
					base += NullUtil.stringNotNull(icms.getBase().toString());
				}
			}
		}
		
		listaICMS.add(aliq);
		listaICMS.add(base);
		
		return listaICMS;
	}
	
	private String retornaCFOP(Produto pojo, Cliente cliente) {
		String retorno = "";
		CFOP cfop = null;
		
		if (cliente != null) {
			Filial filial = getAcessoService().getFilial();
			// Checked in order: same state uses getMesmaUF, same country uses getDistintaUF,
			// anything else getExterior; a null client or null CFOP yields an empty string.
			if (filial.getEndereco().getCidade().getEstado().getId().equals(cliente.getEndereco().getCidade().getEstado().getId())) {
				cfop = pojo.getImposto().getMesmaUF();
			} else if (filial.getEndereco().getCidade().getPais().getId().equals(cliente.getEndereco().getCidade().getPais().getId())) {
				cfop = pojo.getImposto().getDistintaUF();
			} else {
				cfop = pojo.getImposto().getExterior();
			}
		}
		
		if (cfop != null) {
			retorno = NullUtil.stringNotNull(cfop.getCfop());
		}
		
		return retorno;
	}

	/**
	 * Throws ConfigurationException when setAcessoService was never called, so any branch lookup
	 * needs the service injected first.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
