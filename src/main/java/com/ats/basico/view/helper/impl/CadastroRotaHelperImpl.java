/*
 * Drives the master-detail form of a route, where each detail row is a RotaAuxiliar that wraps one
 * city. processaParaExibicao wraps each city of the route in a row with a temporary id and stores
 * the rows as the table items. processaParaGravacao unwraps the rows back into the route's city
 * list, delegates to the parent, and then resets the master-detail state. The country and state
 * fields are set from the city of the selected row. valida requires the country, the state and a
 * city that is not yet in the table before parent validation runs. limpa clears the rows, the
 * country, the state and the master-detail state.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.auxiliar.RotaAuxiliar;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CadastroRotaHelperImpl<Bean extends DialogoBean, Pojo extends Rota, PojoTabela extends RotaAuxiliar>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements LimpavelHelper {

    private static final long serialVersionUID = -5510020981660177704L;

    /**
     * The backing store of the detail rows. getItens is overridden to return it, so the parent's
     * table operations work on these rows.
     */
    private Collection<PojoTabela> itensDetalhe;

    // ORIGEM
    private Pais pais;
    /**
     * The country and state are form fields only: this code never writes them to the route, and
     * they are refreshed from the selected row's city.
     */
    private Estado estado;

    public void setPojoSelecionado(PojoTabela pojoSelecionado) {
        super.setPojoSelecionado(pojoSelecionado);
        // When a row with a city is selected, the country and state are copied from that city so
        // the fields match it. A row without a city leaves them unchanged.
        if (pojoSelecionado != null && pojoSelecionado.getCidade() != null) {
            setPais(pojoSelecionado.getCidade().getPais());
            setEstado(pojoSelecionado.getCidade().getEstado());
        }
    }

    protected void novoPojoTabela() {
        super.novoPojoTabela();
    }

    public void setPojoTabela(PojoTabela pojoTabela) {
        super.setPojoTabela(pojoTabela);
    }

    @Override
    public Collection<PojoTabela> getItens() {
        return getItensDetalhe();
    }

    public void processaParaGravacao() {
        // The city list is rebuilt in row order before the parent save runs, so the parent sees
        // the route's current cities. The master-detail is reset afterwards.
        List<Cidade> cidades = new ArrayList<>();
        for (PojoTabela pojo : getItensDetalhe()) {
            cidades.add(pojo.getCidade());
        }
        getPojo().setCidades(cidades);

        super.processaParaGravacao();
        super.resetaMestreDetalhe();
    }

    public void processaParaExibicao() {
        List<PojoTabela> lista = new ArrayList<>();
        // Ids start at -1 and count down, so three cities get -1, -2 and -3. Unique ids let
        // existeCidade tell the row being edited apart from the other rows.
        long proximoId = -1;
        for (Cidade c : NullUtil.collectionNotNull(getPojo().getCidades())) {
            PojoTabela pojo = (PojoTabela) new RotaAuxiliar();
            pojo.setId(proximoId--);
            pojo.setCidade(c);
            lista.add(pojo);
        }
        setItensDetalhe(lista);
        // The rows are set before the parent display step, which therefore works with the rebuilt
        // items.
        super.processaParaExibicao();
    }

    protected void valida() {
        // All errors are collected into one ListaMensagens and handed to
        // ValidationUtil.trataMensagens together, before the parent validation runs.
        ListaMensagens msg = new ListaMensagens();

        if (getPais() == null) {
            msg.adicionarErro("O preenchimento do campo \"País\" é obrigatório.");
        }
        if (getEstado() == null) {
            msg.adicionarErro("O preenchimento do campo \"Estado\" é obrigatório.");
        }
        // A city without an id counts as not filled. The duplicate check runs only when a city is
        // present.
        if (getPojoTabela().getCidade() == null || getPojoTabela().getCidade().getId() == null) {
            msg.adicionarErro("O preenchimento do campo \"Cidade\" é obrigatório.");
        } else if (existeCidade(getPojoTabela())) {
            msg.adicionarErro("Esta cidade já foi adicionada.");
        }
        ValidationUtil.trataMensagens(msg);
        super.valida();
    }

    @SuppressWarnings("unchecked")
    private boolean existeCidade(PojoTabela pojo) {
        // A city is a duplicate when another row with a different id holds an equal city.
        // Re-saving a row with its own city passes. For example, with rows -1 (city A) and -2
        // (city B), setting row -2 to city A returns true.
        for (RotaAuxiliar aux : (Collection<RotaAuxiliar>) getItens()) {
            if (aux.getCidade().equals(pojo.getCidade()) && !aux.getId().equals(pojo.getId())) {
                return true;
            }
        }
        return false;
    }

    public void limpa() {
        // Empties the table, the country and the state, then resets the master-detail, so the next
        // route starts blank.
        setItensDetalhe(new ArrayList<PojoTabela>());
        setPais(null);
        setEstado(null);
        resetaMestreDetalhe();
    }

    protected void atualizaPojoSelecionado() {
        super.atualizaPojoSelecionado();
        // Repeats the country and state sync of setPojoSelecionado after the parent refreshes the
        // selected row.
        if (getPojoSelecionado() != null && getPojoSelecionado().getCidade() != null) {
            setPais(getPojoSelecionado().getCidade().getPais());
            setEstado(getPojoSelecionado().getCidade().getEstado());
        }
    }

    public int getDefaultMaximoLinhas() {
        // The default maximum number of table rows is 15.
        return 15;
    }

    public String getNomeCidade() {
        // Returns "" when there is no current row or the row has no city, so the view never
        // receives null.
        if (getPojoTabela() != null && getPojoTabela().getCidade() != null) {
            return NullUtil.stringNotNull(getPojoTabela().getCidade().getNome());
        } else {
            return "";
        }
    }

    /**
     * Ignores its argument, so the form can bind the name field without changing the city.
     */
    public void setNomeCidade(String nome) {
    }

    public Pais getPais() {
        return this.pais;
    }

    public void setPais(Pais pais) {
        this.pais = pais;
    }

    public Estado getEstado() {
        return this.estado;
    }

    public void setEstado(Estado estado) {
        this.estado = estado;
    }

    public Collection<PojoTabela> getItensDetalhe() {
        // Created empty on first use, so the loops in processaParaGravacao and existeCidade never
        // see null.
        if (this.itensDetalhe == null) {
            this.itensDetalhe = new ArrayList<>();
        }
        return this.itensDetalhe;
    }

    public void setItensDetalhe(Collection<PojoTabela> itensDetalhe) {
        this.itensDetalhe = itensDetalhe;
    }
}
