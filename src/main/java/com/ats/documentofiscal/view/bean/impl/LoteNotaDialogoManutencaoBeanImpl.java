package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.facade.NotaEntradaMercadoriaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Diálogo do lote de notas: além de gravar o lote, inclui nele uma nota de entrada de mercadoria nova (o cabeçalho e os
 * itens digitados no diálogo), altera ou remove um documento do lote, altera as informações tributárias dos itens da nota,
 * faz a alteração manual, finaliza e cancela o lote, cada um pela fachada do lote; as mensagens das suas regras vão para
 * a tela.
 */
public class LoteNotaDialogoManutencaoBeanImpl extends GenericDialogoManutencaoBean<LoteNota, LoteNotaCadastroFacade<LoteNota>,
		FormHelper<StandardDialogoManutencaoBean, LoteNota>> {

	private static final long serialVersionUID = 5316294408217465020L;

	/** A fachada da nota, que prepara a nota nova como o diálogo da nota de entrada. */
	private NotaEntradaMercadoriaCadastroFacade<NotaEntradaMercadoria> notaEntradaMercadoriaCadastroFacade;

	/** A nota em digitação: nova, ou o documento do lote escolhido para alterar. */
	private NotaEntradaMercadoria nota;

	/** O item em digitação da nota. */
	private ItemNota item = new ItemNota();

	/**
	 * Executa o passo do diálogo, pela fachada do lote, sobre o lote lido nesta requisição (o lote novo, o do diálogo); sem
	 * erro, relê o lote e começa outra nota; com erro, as mensagens da regra (um lote novo segue sem id).
	 */
	private String executa(Consumer<LoteNota> acao) {
		Long id = getPojo().getId();
		try {
			acao.accept(id == null ? getPojo() : getFacade().buscaPeloId(id));
			setPojo(getFacade().busca(getPojo()));
			setModo("alteracao");
			nota = null;
		} catch (Exception e) {
			getPojo().setId(id);
			trataExcecao(e);
		}
		return null;
	}

	public String incluiNota() {
		return executa(lote -> getFacade().incluiLote(lote, getNota()));
	}

	public String alteraNota() {
		return executa(lote -> getFacade().alteraDocumentoComposto(lote, nota));
	}

	public String alteraInformacoesTributarias() {
		return executa(lote -> getFacade().alterarInformacoesTributariasItem(lote, nota));
	}

	public String removeDocumento(final DocumentoEntrada documento) {
		return executa(lote -> {
			if (documento instanceof NotaEntradaMercadoria) {
				getFacade().removeDocumentoComposto(lote, (NotaEntradaMercadoria) documento);
			} else {
				getFacade().removeDocumentoSimples(lote, (DocumentoEntradaSimples) documento);
			}
		});
	}

	public String finaliza() {
		return executa(lote -> getFacade().finalizaLote(lote));
	}

	public String cancela() {
		return executa(lote -> getFacade().cancelaLote(lote));
	}

	public String alteracaoManual() {
		return executa(lote -> getFacade().alteracaoManual(lote));
	}

	/** Põe a nota do lote na digitação, para alterá-la. */
	public String editaNota(NotaEntradaMercadoria documento) {
		for (NotaEntradaMercadoria completa : getFacade().getDocumentosCompleto(getPojo().getId())) {
			if (completa.getId().equals(documento.getId())) {
				nota = completa;
				nota.setItens(new ArrayList<ItemNota>(nota.getItens()));
			}
		}
		return null;
	}

	/** Acrescenta o item digitado à nota. */
	public String incluiItem() {
		item.setNota(getNota());
		// sem séries digitadas: a coleção vazia, que a finalização do lote limpa
		item.setItensNotaEntradaSerial(new ArrayList<ItemNotaEntradaSerial>());
		getNota().getItens().add(item);
		item = new ItemNota();
		return null;
	}

	public String excluiItem(ItemNota itemNota) {
		getNota().getItens().remove(itemNota);
		return null;
	}

	private NotaEntradaMercadoria novaNota() {
		NotaEntradaMercadoria nova = notaEntradaMercadoriaCadastroFacade.preencheDefaults(notaEntradaMercadoriaCadastroFacade.limpa(new NotaEntradaMercadoria()));
		nova.setItens(new ArrayList<ItemNota>());
		return nova;
	}

	public NotaEntradaMercadoria getNota() {
		if (nota == null) {
			nota = novaNota();
		}
		return nota;
	}

	public void setNotaEntradaMercadoriaCadastroFacade(NotaEntradaMercadoriaCadastroFacade<NotaEntradaMercadoria> facade) {
		this.notaEntradaMercadoriaCadastroFacade = facade;
	}

	public void setNota(NotaEntradaMercadoria nota) {
		this.nota = nota;
	}

	public ItemNota getItem() {
		return item;
	}

	public void setItem(ItemNota item) {
		this.item = item;
	}
}
