/*
 * Produces an ItemNotaDecorator for each ItemNota and hands itself to the decorator as its facade,
 * so every lookup the decorator makes (grade description, serial display settings, serial
 * complements, service tax and ISSQN type) ends in one of the services held here. The services
 * arrive through the @Resource setters by bean name. Each getter throws ConfigurationException
 * when its service was never set, so a missing bean shows up on the first call that needs it, not
 * when decorating. The facade methods are plain delegations with no caching of their own.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

import javax.annotation.Resource;

/**
 * Factory para produzir os decoradores de ItemNota
 * 
 *
 */
public class ItemNotaDecoratorFactory extends DecoratorFactoryPlugin<ItemNota, ItemNotaDecorator<ItemNota>> implements ItemNotaDecorator.ItemNotaDecoratorFacade {

	/**
	 * All five stay null until injected, so read them only through the guarded getters below.
	 */
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ParametroSerialService parametroSerialService;
	private ParametroNFSe parametroNFSe;
	private ServicoBO<Servico> servicoBO;

	/**
	 * Decora o pojo de ItemNota
	 * @param target target a ser decorado
	 * @return target decordado
	 */
	@Override
	public ItemNotaDecorator<ItemNota> decora(ItemNota target) {
		// Each call yields a new decorator, so its cached grade description never carries over
		// between items, while all of them share this factory and its services.
		ItemNotaDecorator<ItemNota> decorator = new ItemNotaDecorator<ItemNota>();
		decorator.setFacade(this);
		decorator.setTarget(target);
		return decorator;
	}
	
	@Override
	public String descricaoGrade(RelacionamentoGrade grade) {
		// The decorator stores this result and calls again only while its stored value is still
		// null.
		return this.getRelacionamentoGradeBO().getDescricao(grade);
	}
	
	@Override
	public boolean mostraSerialNaDANFE() {
		return this.getParametroSerialService().mostraSerialNaDANFE();
	}

	@Override
	public String getLegendaSerial() {
		return this.getParametroSerialService().getLegendaSerial();
	}

	@Override
	public boolean serialUsaAtributo(int numero) {
		// The decorator asks for attributes 1, 2 and 3 when it builds the series description.
		return this.getParametroSerialService().usaAtributo(numero);
	}

	@Override
	public boolean serialMostraNaDANFE(int numero) {
		return this.getParametroSerialService().mostraNaDANFE(numero);
	}

	@Override
	public String getLegendaAtributo(int numero) {
		return this.getParametroSerialService().getLegendaAtributo(numero);
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			// Thrown lazily, so a decorator can be created and used for other getters without this
			// BO.
			throw new ConfigurationException("BO de relaciomanento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}
	
	@Resource(name="relacionamentoGradeBO")
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	public ParametroSerialService getParametroSerialService() {
		if (parametroSerialService == null) {
			throw new ConfigurationException("ParametroSerialService não foi configurado.");
		}
		return parametroSerialService;
	}

	@Resource(name="parametroSerialService")
	public void setParametroSerialService(ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}

	@Override
	public ComplementoSerial buscaComplementoSerial(String numeroSerie, Item item) {
		// May return null, and the decorator's series text then skips the attributes for that
		// serial.
		return this.getComplementoSerialService().buscaComplemento(numeroSerie, item);
	}

	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		return complementoSerialService;
	}

	@Resource(name="complementoSerialService")
	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}
	
	@Override
	public InformacaoImpostoServico obtemImposto(Servico servico, Cidade cidade) {
		// The city comes from the address of the note's branch, as read by the decorator.
		return this.getServicoBO().obtemImposto(servico, cidade);
	}

	public ServicoBO<Servico> getServicoBO() {
		if (servicoBO == null) {
			throw new ConfigurationException("BO de serviços não informado.");
		}
		return servicoBO;
	}

	@Resource(name="servicoBO")
	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	/**
	 * The bean name differs from the property name and must match the container's definition.
	 */
	@Resource(name="parametroPorFilialNFSe")
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	@Override
	public TipoTributacaoIssqn getTipoTributacaoIssqn(Filial filial) {
		// The branch is the one on the item's note, as resolved by the decorator.
		return this.getParametroNFSe().getTipoTributacaoIssqn(filial);
	}

}
