/*
 * Groups telephony order items into report rows, one DadoOperacaoRelatorioTelefonia per key built
 * by ContratoTelefoniaKeyFactory. Items that share a key go into the same row. Rows are kept in a
 * LinkedHashMap, so getOperacoes returns them in the order their keys first appeared. Each row
 * holds a reference back to this header and reads from it the group sets, the price map and the
 * inbound-invoice lookup. Those must therefore be set up before the rows are read.
 */
package com.ats.venda.service.relatorio.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.venda.model.decorator.ItemNotaContasReceberDecoratorFactory;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.util.ContratoTelefoniaKeyFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CabecalhoDadoOperacaoRelatorioTelefonia {
	
	/**
	 * One shared, stateless key builder; the key's equality decides which items end up in the same
	 * row.
	 */
	private static final ContratoTelefoniaKeyFactory KEY_FACTORY = new ContratoTelefoniaKeyFactory();
	/**
	 * Has no constructor argument and is checked lazily by its getter, so it must be set before
	 * itemNotaEntrada reaches it.
	 */
	private SerialNotaEntradaService serialNotaEntradaService;
	/**
	 * The insertion order of keys fixes the order of report rows.
	 */
	private Map<Object, DadoOperacaoRelatorioTelefonia> mapa = new LinkedHashMap<>();
	/**
	 * There are no setters for the cell and chip group sets; the getters return these live sets,
	 * and every row reads them through the header.
	 */
	private Set<Grupo> gruposCelular = new HashSet<>();
	private Set<Grupo> gruposChip = new HashSet<>();
	private Set<Grupo> gruposServicosOperadora = new HashSet<>();	
	/**
	 * Looked up by rows using their principal or service item as key; while null, every price
	 * value in the rows reads as zero.
	 */
	private Map<PedidoItem, RetornoPrice> valoresPrice;
	private ItemNotaContasReceberDecoratorFactory decoratorFactory;
	private SeriaisService<RelacaoSerial> seriaisService;
	private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;
	
	public CabecalhoDadoOperacaoRelatorioTelefonia(ItemNotaContasReceberDecoratorFactory decoratorFactory, SeriaisService<RelacaoSerial> seriaisService, 
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade){
		setDecoratorFactory(decoratorFactory);
		setSeriaisService(seriaisService);
		setDocumentoEstoqueImportadoFacade(documentoEstoqueImportadoFacade);
	}
	
	public Set<Grupo> getGruposCelular() {
		return gruposCelular;
	}
	
	
	public Set<Grupo> getGruposChip() {
		return gruposChip;
	}
	
	
	public Map<PedidoItem, RetornoPrice> getValoresPrice() {
		return valoresPrice;
	}
	
	
	public void setValoresPrice(Map<PedidoItem, RetornoPrice> valoresPrice) {
		this.valoresPrice = valoresPrice;
	}


	public Collection<DadoOperacaoRelatorioTelefonia> getOperacoes(){
		return mapa.values();
	}
	
	/**
	 * Looks up the row for the item's key and creates it on the first hit, passing along this
	 * header's services. Every row therefore starts with at least one item, which
	 * DadoOperacaoRelatorioTelefonia.getItemPrincipal relies on.
	 */
	public void inclui(PedidoItemTelefonia item){
		Object chave = montaChave(item);
		DadoOperacaoRelatorioTelefonia dado = mapa.get(chave);
		if(dado == null){
			dado = new DadoOperacaoRelatorioTelefonia(this, getDecoratorFactory(), getSeriaisService(), getDocumentoEstoqueImportadoFacade());
			mapa.put(chave, dado);
		}
		dado.getItens().add(item);
	}
	
	public void incluiTodos(Collection<PedidoItemTelefonia> itens) {
		// For example, an item whose plan type is NENHUM and whose group has no telephony type is
		// skipped. With plan type NENHUM but group type TABLET, it is kept. Any item whose plan
		// type is not NENHUM is always kept.
		for(PedidoItemTelefonia item : itens){
			// Ignora itens sem plano que não sejam celular, tablet ou modem
			if(item.getPlanoTelefonia().getTipoPlano().equals(TipoPlano.NENHUM) && (
					item.getItem().getGrupo().getTipoGrupoTelefonia()==null ||
					(!item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
					&& !item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)
					&& !item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM))))
			{
				continue;			
			}
			inclui(item);	
		}
	}

	/**
	 * Finds the inbound document for the item's first serial; with no serials it returns null. It
	 * first asks the invoice-entry service for the item of the first entry. If that finds nothing,
	 * it asks the serial service for the first entry. When that serial's relation is an
	 * AcertoEstoqueSerial, its stock adjustment is returned instead; otherwise the result stays
	 * null.
	 */
	public Persistent itemNotaEntrada(PedidoItemTelefonia item) {
		if(NullUtil.isEmpty(item.getSeriaisPedido())){
			return null;
		}
		Persistent itemNf = (Persistent) getSerialNotaEntradaService().
				buscaItemPrimeiraEntrada(item.getItem(), item.getSeriaisPedido().iterator().next().getSerial());
		if (itemNf == null) {
			// The "code - description" text and the order code are passed to the serial search
			// together with the serial.
			final String descricaoItem = item.getItem().getCodigo().toString()+ " - "+ item.getItem().getDescricao();
			Serial serial = seriaisService.buscaPrimeiraEntrada(item.getItem().getId(), descricaoItem,
					NullUtil.integerNotNull(item.getPedido().getCodigoPedido()).toString(),
					item.getSeriaisPedido().iterator().next().getSerial());
			if(serial.getRelacaoSerial() instanceof AcertoEstoqueSerial) {
				itemNf = ((AcertoEstoqueSerial)serial.getRelacaoSerial()).getAcertoEstoque();
			}
		}
		return itemNf;
	}
	
	public Map<Object, DadoOperacaoRelatorioTelefonia> getMapa() {
		return mapa;
	}


	private Object montaChave(PedidoItemTelefonia item) {
		return KEY_FACTORY.newInstance(item);
	}

	public SerialNotaEntradaService getSerialNotaEntradaService() {
		// Fails fast with a ConfigurationException instead of returning null, so a missing setter
		// shows up on the first lookup.
		if (serialNotaEntradaService == null) {
			throw new ConfigurationException("Serviço de seriais de nota de entrada não informado.");
		}
		return serialNotaEntradaService;
	}

	public void setSerialNotaEntradaService(SerialNotaEntradaService serialNotaEntradaService) {
		this.serialNotaEntradaService = serialNotaEntradaService;
	}

	public void setGruposServicosOperadora(Set<Grupo> gruposServicosOperadora) {
		this.gruposServicosOperadora = gruposServicosOperadora;
	}

	public Set<Grupo> getGruposServicosOperadora() {
		return gruposServicosOperadora;
	}

	public ItemNotaContasReceberDecoratorFactory getDecoratorFactory() {
		return decoratorFactory;
	}

	public void setDecoratorFactory(
			ItemNotaContasReceberDecoratorFactory decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
		return documentoEstoqueImportadoFacade;
	}

	public void setDocumentoEstoqueImportadoFacade(
			DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
		this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
	}
	
}
