package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Diálogo do acerto de inventário de partes de produto: sobre as digitações da data (Atualizar), monta os itens divergentes
 * com as partes contadas e monta as quantidades marcadas dos itens cujas partes concorrem (as possibilidades da fachada,
 * cada uma com a sua quantidade máxima, que pode ser diminuída), antes de confirmar.
 */
public class AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<Pojo extends AcertoInventario>
		extends GenericDialogoManutencaoBean<Pojo, AcertoInventarioParteProdutoCadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = 2954117356270834519L;

	private List<ItemMontagemAcertoEstoqueAuxiliar> possibilidades;

	public String montarItensDivergentes() {
		try {
			getFacade().realizaMontagemItensAcertoEstoque(getPojo(), getFacade().listaItensDivergentesInventario(getPojo()));
			possibilidades = null;
			getMsgService().info("Itens divergentes montados.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	public String montarPartesConcorrentes() {
		try {
			Map<Item, Integer> quantidades = new LinkedHashMap<>();
			for (ItemMontagemAcertoEstoqueAuxiliar possibilidade : getPossibilidades()) {
				if (NullUtil.booleanNotNull(possibilidade.getSelecionado())) {
					quantidades.put(possibilidade.getItem(), possibilidade.getQuantidadeMaxima());
				}
			}
			getFacade().realizaMontagemItensPartesConcorrentes(getPojo(), quantidades);
			possibilidades = null;
			getMsgService().info("Partes concorrentes montadas.");
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}

	/** Os itens de partes concorrentes que as digitações da data montam (lidos depois do Atualizar). */
	public List<ItemMontagemAcertoEstoqueAuxiliar> getPossibilidades() {
		if (possibilidades == null && !NullUtil.isEmpty(getPojo().getInventariosAcertados())) {
			possibilidades = getFacade().listaPossibilidadesMontagensPartesDivergentes(getPojo());
		}
		return possibilidades == null ? new ArrayList<ItemMontagemAcertoEstoqueAuxiliar>() : possibilidades;
	}
}
