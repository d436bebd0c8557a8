/*
 * Wraps a DoctoPedidoDevolucao to give numbering strings built from tipoPedido and codigoPedido,
 * and to find the fiscal notes issued for it. Every note getter goes through
 * verificaNotasFechadas, which asks the BO once for the closed or editable notes, keeps one
 * service and one product note, and caches them. The description, key, protocol and status helpers
 * then read fields from the cached note. A BO must be set before any note getter is called.
 */
package com.ats.venda.model.decorator;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.framework.model.pojo.DescricaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.NumeroDocumento;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.List;

public class DoctoPedidoDevolucaoDecorator<Doc extends DoctoPedidoDevolucao>
		extends PersistentWrapperImpl<Doc> implements DescricaoDocumento,
		NumeroDocumento {

	private static final long serialVersionUID = 5859560356790771432L;

	/**
	 * Read only by verificaNotasFechadas; stays null when a constructor without a BO was used.
	 */
	private DoctoPedidoDevolucaoBO<Doc> pedidoBO;

	/**
	 * Written last inside the lock; because it is volatile, a thread that reads true also sees
	 * both note fields already set.
	 */
	private volatile boolean buscouNotaFechada;

	private DocumentoSaida notaServicoFechadaOuEditavel;
	
	private DocumentoSaida notaProdutoFechadaOuEditavel;

	public DoctoPedidoDevolucaoDecorator() {
		super();
	}

	public DoctoPedidoDevolucaoDecorator(Doc target) {
		super(target);
	}

	public DoctoPedidoDevolucaoDecorator(Doc target, DoctoPedidoDevolucaoBO<Doc> bo) {
		super(target);
		setBO(bo);
	}

	@SuppressWarnings("unchecked")
	public DoctoPedidoDevolucaoDecorator<Doc> setBO(DoctoPedidoDevolucaoBO<Doc> doctoPedidoDevolucaoBO) {
		this.pedidoBO = doctoPedidoDevolucaoBO;
		return this;
	}

	public String getDescricaoDocumento() {
		Doc doc = getTarget();
		// Joins strZero of tipoPedido at width 2 and codigoPedido at width 8 with a space;
		// getNumeroDocumento is the same text without the space.
		return NumberUtil.strZero(doc.getTipoPedido().intValue(), 2) + " " + NumberUtil.strZero(doc.getCodigoPedido().intValue(), 8);
	}

	public String getNumeroDocumento() {
		Doc doc = getTarget();
		return NumberUtil.strZero(doc.getTipoPedido().intValue(), 2) + NumberUtil.strZero(doc.getCodigoPedido().intValue(), 8);
	}

	public String montaNumeroDocumento(int sequencia) {
		return getNumeroDocumento() + NumberUtil.strZero(sequencia, 2);
	}

	public DocumentoSaida getNotaServicoFechadaOuEditavel() {
		verificaNotasFechadas();
		return notaServicoFechadaOuEditavel;
	}
	
	public DocumentoSaida getNotaProdutoFechadaOuEditavel() {
		verificaNotasFechadas();
		return notaProdutoFechadaOuEditavel;
	}
	
	public String getIdentificacaoNotaServicoFechada() {
		return descreveNota(getNotaServicoFechadaOuEditavel());
	}
	
	public String getIdentificacaoNotaProdutoFechada() {
		return descreveNota(getNotaProdutoFechadaOuEditavel());
	}
	
	public String getChaveNotaProdutoFechada() {
		return chaveNota(getNotaProdutoFechadaOuEditavel());
	}
	
	public String getProtocoloNotaProdutoFechada() {
		return protocoloNota(getNotaProdutoFechadaOuEditavel());
	}
	
	public String getStatusNotaProdutoFechada() {
		return statusNota(getNotaProdutoFechadaOuEditavel());
	}
	
	private String descreveNota(DocumentoSaida nota) {
		return nota == null ? null : (nota.getSerie() + " " + nota.getNumero());
	}

	private String chaveNota(DocumentoSaida nota) {
		return nota != null && nota.getNotaFiscalEletronica() != null ? nota.getNotaFiscalEletronica().getChaveAcesso() : null;
	}
	
	private String protocoloNota(DocumentoSaida nota) {
		if (nota != null && nota.getNotaFiscalEletronica() != null) {
			NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
			// Uses the protocol number from getNfse when that object exists and the number is
			// non-empty, otherwise returns the note's getRecibo.
			return nfe.getNfse() != null && !NullUtil.isEmpty(nfe.getNfse().getNumeroProtocoloLote()) ? nfe.getNfse().getNumeroProtocoloLote() : nota.getNotaFiscalEletronica().getRecibo();
		}
		return null;
	}

	private String statusNota(DocumentoSaida nota) {
		// Unlike the other helpers this never returns null: a missing note or missing electronic
		// note gives the fixed text "NFe não emitida".
		return nota != null && nota.getNotaFiscalEletronica() != null ? nota.getNotaFiscalEletronica().getStatus() : "NFe não emitida";
	}

	// Busca as notas do documento uma única vez e separa a de serviço da de produto
	private void verificaNotasFechadas() {
		// Skips the lock once the notes are cached; the check is repeated inside the lock so two
		// racing threads query the BO only once.
		if (buscouNotaFechada) return;
		
		synchronized (this) {
			if (buscouNotaFechada) return;
			
			List<DocumentoSaida> notasFechadasOuEditaveis = pedidoBO.listaNotasFechadasOuEditaveis(getTarget());
			
			// When the filial allows a combined note, the first note covers both kinds, so it goes
			// in the product slot and the service slot stays null.
			if (pedidoBO.permiteNotaConjugada(getTarget().getFilial())) {
				notaServicoFechadaOuEditavel = null;
				notaProdutoFechadaOuEditavel = CollectionUtil.primeiro(notasFechadasOuEditaveis);
				
			} else {
				
				Predicate<ItemNota> itemIsServico = new Predicate<ItemNota>() {
					public boolean apply(ItemNota itemNota) {
						return PersistentUtil.deproxy(itemNota.getItem(), Item.class) instanceof Servico;
					}
				};

				// A note counts as service if any item, after deproxy, is a Servico, so a note
				// mixing services and products fills the service slot.
				Predicate<DocumentoSaida> notaIsServico = new Predicate<DocumentoSaida>() {
					public boolean apply(DocumentoSaida doc) {
						return CollectionUtil.existe(doc.getItens(), itemIsServico);
					}
				};

				// Each slot takes the first match in list order and stays null with no match, e.g.
				// a list of only product notes leaves the service slot null.
				notaServicoFechadaOuEditavel = CollectionUtil.primeiro(notasFechadasOuEditaveis, notaIsServico);
				notaProdutoFechadaOuEditavel = CollectionUtil.primeiro(notasFechadasOuEditaveis, Predicates.not(notaIsServico));
			}

			// Cached for this decorator's lifetime; notes issued later are not seen by this
			// instance.
			buscouNotaFechada = true;
		}
	}
}
