package com.ats.documentofiscal.model.decorator;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

/**
 * Decorator para o POJO de ItemNota
 * 
 *
 * @param <Target> Implementação do ItemNota
 */
public class ItemNotaDecorator<Target extends ItemNota> extends PersistentWrapperImpl<Target> {
	/**
	 * Serialized together with the wrapper, so the cached grade description below travels with it,
	 * while the facade also has to be serializable or the write fails.
	 */
	private static final long serialVersionUID = -3770020072429823751L;
	
	/**
	 * Never set by this class. setFacade must be called before any method that reaches the facade.
	 * The factory's decora does this.
	 */
	private ItemNotaDecoratorFacade facade;
	/**
	 * Cache for getDescricaoGrade. It is filled on the first call and never cleared, so a later
	 * change of the target's grade is not reflected.
	 */
	private String descricaoGrade;
	
	/**
	 * Obtem o total do item
	 * @return total do item
	 */
	public double getTotal() {
		Target item = getTarget();
		double quantidade = item.getQuantidade() == null ? 0d : NullUtil.doubleNotNull(item.getQuantidade().doubleValue());
		double preco = item.getPreco() == null ? 0d : NullUtil.doubleNotNull(item.getPreco().doubleValue());
		double descontoPercentual = 0d;
		double descontoValor = 0d;
		// With no item discount, both discounts stay 0 and the total is quantidade * preco.
		if (item.getDescontoItem() != null) {
			descontoPercentual = item.getDescontoItem().getPercentual().doubleValue();
			descontoValor = item.getDescontoItem().getValor().doubleValue();
		}
		// The percentage comes off the unit price first, then the fixed value, then the result is
		// multiplied by the quantity. Example: 2 * ((100 * (1 - 10/100)) - 5) = 2 * 85 = 170.
		return quantidade * ((preco * ( 1.0d - (descontoPercentual / 100))) - descontoValor);
	}
	
	/**
	 * Obtem o item "deproxied"
	 * @return item
	 */
	public Item getItem() {
		// Deproxied so the instanceof checks against Produto and Servico see the concrete class.
		return PersistentUtil.deproxy(getTarget().getItem(), Item.class);
	}
	
	/**
	 * Informa se o item usa serial
	 * @return true se o item usa serial
	 */
	public Boolean getUsaSerial() {
		Item item = this.getItem();
		// Only a Produto can use serials. Other items, and a null flag, give false.
		if (item instanceof Produto) {
			return NullUtil.booleanNotNull(((Produto) item).getUsaSerial());
		}
		return false;
	}
	
	/**
	 * Obtem a descricao da grade do item
	 * @return descrição da grade
	 */
	public String getDescricaoGrade() {
		// A null description is not cached, so the facade is asked again on the next call.
		if (descricaoGrade == null) {
			descricaoGrade = getFacade().descricaoGrade(this.getTarget().getGrade());
		}
		return descricaoGrade;
	}

	/**
	 * Obtem a descrição das séries do item
	 * @return descrição das séries
	 */
	public String getDescricaoSeries() {
		// Returns "" unless the item is a Produto with usaSerial true.
		if (this.getItem() instanceof Produto) {
			if (NullUtil.booleanNotNull(((Produto)this.getItem()).getUsaSerial())) {
				StringBuilder text = new StringBuilder();
				for (ItemNotaSerial itSerial : this.getTarget().getSeriaisDigitados()) {
					// The complement is looked up for every serial, whether or not any attribute
					// ends up shown.
					ComplementoSerial comp = this.buscaComplemento(itSerial.getSerial());
					if (this.getFacade().mostraSerialNaDANFE()) {
						text.append(this.getFacade().getLegendaSerial()).append(": ").append(itSerial.getSerial());
					}
					// Each attribute is written only when it is in use, marked for the DANFE and
					// has a value.
					if (this.getFacade().serialUsaAtributo(1) && this.getFacade().serialMostraNaDANFE(1)) {
						if (!(comp == null || comp.getAtributos() == null || NullUtil.isEmpty(comp.getAtributos().getAtr1()))) {
							text.append(" - ").append(this.getFacade().getLegendaAtributo(1));
							text.append(": ").append(comp.getAtributos().getAtr1());
						}
					}
					if (this.getFacade().serialUsaAtributo(2) && this.getFacade().serialMostraNaDANFE(2)) {
						if (!(comp == null || comp.getAtributos() == null || NullUtil.isEmpty(comp.getAtributos().getAtr2()))) {
							text.append(" - ").append(this.getFacade().getLegendaAtributo(2));
							text.append(": ").append(comp.getAtributos().getAtr2());
						}
					}
					if (this.getFacade().serialUsaAtributo(3) && this.getFacade().serialMostraNaDANFE(3)) {
						if (!(comp == null || comp.getAtributos() == null || NullUtil.isEmpty(comp.getAtributos().getAtr3()))) {
							text.append(" - ").append(this.getFacade().getLegendaAtributo(3));
							text.append(": ").append(comp.getAtributos().getAtr3());
						}
					}
					// Added after every serial, even when nothing else was written for it.
					text.append(" - ");
				}
				// remove o último separador " - "
				if (text.length() > 0) {
					// Drops the trailing " - ", e.g. "Série: A - Série: B - " becomes "Série: A -
					// Série: B". With no serials the text is empty and stays "".
					text.setLength(text.length() - 3);
				}
				return text.toString();
			}
		}
		return "";
	}

	/**
	 * Busca uma determinada legenda de atributo digitado
	 * @param numero número do atributo
	 * @return legenda
	 */
	public String getLegendaSerial(int numero) {
		// Gives the legend of attribute numero, not the facade's serial legend.
		return this.getFacade().getLegendaAtributo(numero);
	}

	/**
	 * Busca o complemento do informado
	 * @param serie número de série solicitado
	 * @return complemento para a série, se existir
	 */
	public ComplementoSerial buscaComplemento(String serie) {
		return this.getFacade().buscaComplementoSerial(serie, this.getItem());
	}

	/**
	 * Retorna a nota do item
	 * @return nota do item
	 */
	public DocumentoFiscal getNota() {
		return PersistentUtil.deproxy(this.getTarget().getNota(), DocumentoFiscal.class);
	}

	/**
	 * Retorna a filial
	 * @return filial da nota
	 */
	public Filial getFilial() {
		return this.getNota().getFilial();
	}

	/**
	 * Obntem as informações de impostos do item, se ele for um serviço
	 * @return Informações de impostos do serviço ou null, se não for serviço
	 */
	public InformacaoImpostoServico getImpostoServico() {
		Item item = this.getItem();
		// Returns null for any item that is not a Servico.
		if (!(item instanceof Servico)) {
			return null;
		}
		Filial filial = this.getFilial();
		// The tax depends on the city of the branch's address, taken from the note's branch.
		Cidade cidade = filial.getEndereco().getCidade();
		return this.getFacade().obtemImposto((Servico) item, cidade);
	}
	
	/**
	 * Retorna o tipo de tributação de ISS para a filial
	 * @return tipo de tributação de ISS
	 */
	public TipoTributacaoIssqn getTipoTributacaoIssqn() {
		return this.getFacade().getTipoTributacaoIssqn(this.getFilial());
	}

	/**
	 * Obtem a facade de acesso a bases
	 * @return facede de acesso
	 */
	public ItemNotaDecoratorFacade getFacade() {
		return facade;
	}

	/**
	 * Define a facade para acesso à bases
	 * @param facade facade de acesso
	 */
	public void setFacade(ItemNotaDecoratorFacade facade) {
		this.facade = facade;
	}

	/**
	 * Data access the decorator needs, kept out of the POJO. The factory implements it and passes
	 * itself in decora.
	 */
	public interface ItemNotaDecoratorFacade {

		/**
		 * Retorna a descrição da grade
		 * @param grade grade solicitada
		 * @return descrição da grade
		 */
		String descricaoGrade(RelacionamentoGrade grade);

		/**
		 * Informa se deve listar o número de série na DANFE
		 * @return true se dever listar o número de série
		 */
		boolean mostraSerialNaDANFE();
		
		/**
		 * Retorna a legenda do número de série para DANFE
		 * @return legenda do número de série para DANFE
		 */
		String getLegendaSerial();
		
		/**
		 * Informa se um atributo específico é usado
		 * @param numero número atributo
		 * @return true se atributo é usado
		 */
		boolean serialUsaAtributo(int numero);
		
		/**
		 * Informa se um determinado atributo é para mostrar na DANFE
		 * @param numero número atributo
		 * @return true se atributo for mostrado na DANFE
		 */
		boolean serialMostraNaDANFE(int numero);
		
		/**
		 * Retorna a legenda para DANFE de um atributo
		 * @param numero número atributo
		 * @return legenda para DADNFE
		 */
		String getLegendaAtributo(int numero);

		/**
		 * Busca o complemento do informado
		 * @param numeroSerie número de série buscado
		 * @param item item em questão
		 * @return complmento para a série e item
		 */
		ComplementoSerial buscaComplementoSerial(String numeroSerie, Item item);
		
		/**
		 * Obtem a informação de imposto para um determinado serviço
		 * @param servico serviço solicitado
		 * @param cidade cidade da filial que está prestando o serviço para definir o imposto
		 * @return informacao de imposto para o serviço
		 */
		InformacaoImpostoServico obtemImposto(Servico servico, Cidade cidade);
		
		/**
		 * Retorna o tipo de tributacao de ISSQN para a filial solicitada
		 * @param filial filial solicitada
		 * @return tipo de tributacao de ISSQN
		 */
		TipoTributacaoIssqn getTipoTributacaoIssqn(Filial filial);
		
	}

}
