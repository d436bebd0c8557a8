/*
 * Validates the lot attached to each incoming-note item, and fills a collection of such items with
 * unit, branch and converted quantity. The two-argument valida gathers error messages into a
 * ListaMensagens and hands them to ValidationUtil. preencheColecao runs that check on each item
 * before changing it. The three-argument valida turns a ValidationException into a false result
 * plus messages. The branch comes from the injected FilialBO and AcessoService, which must be set
 * before preencheColecao is called.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.util.UnidadeUtil;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.service.LoteService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.util.Collection;

@SuppressWarnings("squid:S1192")
public class LoteServiceImpl<Pojo extends ItemNotaEntradaLote> extends AbstractValidationService<Pojo> implements LoteService<Pojo>{

	private static final long serialVersionUID = -154490435434889324L;

	/**
	 * Both collaborators are injected through the setters, and their getters throw
	 * ConfigurationException while unset instead of returning null.
	 */
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;


	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("O bo de filiais não foi configurado corretamente");
		}
		return filialBO;
	}
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	@Override
	public void valida(Pojo pj, String identificador) {
		ListaMensagens temp = new ListaMensagens();
		// A missing lot code, including an empty string, yields a single error and skips the date
		// and quantity checks, which would otherwise dereference the lot.
		if (pj == null || pj.getLote() == null || pj.getLote().getLote() == null || pj.getLote().getLote().length() <= 0) {
			temp.adicionarErro("O lote não foi informado corretamente");
		}else {
			if(pj.getLote().getDataFabricacao() == null || pj.getLote().getDataValidade() == null) {
				temp.adicionarErro("Você deve especificar a data de fabricação e a data de validade para o lote " + pj.getLote().getLote());
			}else {
				if(pj.getLote().getDataFabricacao().compareTo(pj.getLote().getDataValidade()) >= 0) {
					temp.adicionarErro("A data de fabricação deve ser menor ou igual à data de validade para o lote " + pj.getLote().getLote());
				}
			}
			// The quantity is replaced on the pojo itself before the sign check, so validation
			// changes its input. This check runs even when a date check already failed, so one
			// call can report several errors.
			pj.getLote().setQuantidade(NullUtil.bigDecimalNotNull(pj.getLote().getQuantidade()));
			if(BigDecimalUtil.isNegative(pj.getLote().getQuantidade())) {
				temp.adicionarErro("A quantidade de itens deve ser maior que 0 para o lote " + pj.getLote().getLote());
			}
		}

		ValidationUtil.trataMensagens(temp);
	}
	@Override
	public boolean preencheColecao(Collection<Pojo> lote, UnidadeItem uni, Double quantidade) {
		// The branch is looked up once, before the loop, so a missing BO or access service fails
		// before any lot is touched.
		Filial filial = getFilialBO().busca(getAcessoService().getFilial());
		BigDecimal valor = BigDecimal.ZERO;
		for (Pojo pojo : lote) {
			try {
				// Validation comes before the setters, but lots earlier in the collection keep
				// their unit and branch if a later one fails.
				this.valida(pojo, "");
				pojo.getLote().setUnidade(uni);
				pojo.getLote().setFilial(filial);
				pojo.getLote().setQuantidadeConvertida(BigDecimal.valueOf(UnidadeUtil.getQuantidadeConvertida(uni, pojo.getLote().getQuantidade().doubleValue())));
				// The raw quantities are summed, not the converted ones. For example, lots of 2
				// and 3 must match a quantidade of 5.0 exactly, since the sum is kept as a BigDecimal. A
				// null quantidade always fails, and an empty collection passes only for 0.0.
				valor = valor.add(pojo.getLote().getQuantidade()); 
			}catch(ValidationException e) {
				// The exception is rethrown with the same messages, so the loop stops at the first
				// invalid lot.
				throw new ValidationException(e.getMensagens());
			}
		}
		// a soma das quantidades dos lotes deve corresponder à quantidade informada
		if(quantidade == null || valor.compareTo(BigDecimal.valueOf(quantidade)) != 0) {
			throw new ValidationException("As quantidades informadas não são válidas");
		}
		return true;
	}
	@Override
	public void preencheValoresDefault(Pojo p) {

	}
	@Override
	public boolean valida(Pojo pojo, String identificador, ListaMensagens msg) {
		try {
			// Delegates to the two-argument version and appends its messages to msg instead of
			// letting the exception propagate.
			this.valida(pojo, identificador);
			return true;
		}catch(ValidationException e) {
			msg.adicionarLista(e.getMensagens());
			return false;
		}
	}
}
