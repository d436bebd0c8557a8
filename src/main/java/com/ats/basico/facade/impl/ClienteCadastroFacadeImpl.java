/*
 * Gives the client screens their operations by sending client lookups and the automatic
 * restriction-block setting to the client BO, and by recording releases through a separately
 * injected release BO. It also stores a view's search filter for each user as one key/value record
 * per filter field. preservarFiltro handles every field the same way: it looks up the stored
 * record, updates it when the field has a value, deletes it when the value was cleared, and
 * creates it when it is missing and the field is filled. One key builder is reused for all fields
 * by swapping its last dot segment, so each lookup must follow its suffix replacement.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Cliente.
 *
 * @param Pojo
 *            Cliente.
 */
public class ClienteCadastroFacadeImpl<Pojo extends Cliente>
	extends GenericCadastroFacade<Pojo>
	implements ClienteCadastroFacade<Pojo> {

    private static final long serialVersionUID = 1L;
    /**
     * Injected through setLiberacaoBO and read only through getLiberacaoBO, which fails when it
     * was never set.
     */
    private LiberacaoBO<Liberacao> liberacaoBO;

    /**
     * {@inheritDoc}
     */
    @Override
    public Cliente buscaPeloCodigo(String codigo) {
	return getClienteBO().buscaPeloCodigo(codigo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cliente buscaPeloId(Long idCliente) {
	return getClienteBO().buscaPeloId(idCliente);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preservarFiltro(String nomeView, EtiquetaClienteFilter filtro, Long idUsuario) {

	/* caso nao tenha filtro, nao atualiza nem inclui nada */
	if (filtro != null) {
	    // The key is built once and then changed in place. Each field block replaces everything
	    // from the last '.' to the end with its own suffix. For example, nomeView "telaCliente"
	    // gives "telaCliente.pesquisaSemlucene.clienteInicial" and then
	    // "telaCliente.pesquisaSemlucene.clienteFinal". Dots inside nomeView do no harm because
	    // the last dot is always the appended suffix's. A null nomeView is appended as the text
	    // "null".
	    StringBuilder chave = new StringBuilder();
	    chave.append(nomeView).append(".pesquisaSemlucene");

	    /* Cliente Inicial */
	    chave.append(".clienteInicial");

	    // Records are looked up by key and user together, so the same view keeps a separate filter
	    // for each user.
	    FiltroPreservado filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (filtro.getClienteInicial() != null) {
		    // Client references are stored by their codigo, not by id, because the record value is
		    // a String.
		    filtroPreservado.setValor(filtro.getClienteInicial().getCodigo());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		// Nothing is stored for a field that has no record and no value, so empty fields leave no
		// rows behind.
		if (filtro.getClienteInicial() != null) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getClienteInicial().getCodigo());
		}
	    }

	    /* Cliente Final */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".clienteFinal");
	    // This lookup uses the key only after the suffix was replaced. Moving it above the replace
	    // would read or overwrite the clienteInicial record.
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (filtro.getClienteFinal() != null) {
		    filtroPreservado.setValor(filtro.getClienteFinal().getCodigo());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {

		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (filtro.getClienteFinal() != null) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getClienteFinal().getCodigo());
		}
	    }

	    /* segmento */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".segmento");
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		// For id fields, a record is kept only for an id above zero after NullUtil.longNotNull.
		// Zero or a negative id deletes the stored record. For example, idSegmento 15 is stored as
		// "15".
		if (NullUtil.longNotNull(filtro.getIdSegmento()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdSegmento().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdSegmento()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdSegmento().toString());
		}
	    }

	    /* tipoPessoa */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".tipoPessoa");
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		// For text fields, only the exact empty string after NullUtil.stringNotNull counts as
		// cleared. Blank text such as " " is not trimmed and is stored as it is.
		if (!NullUtil.stringNotNull(filtro.getTipoPessoa()).equals("")) {
		    filtroPreservado.setValor(filtro.getTipoPessoa());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (!NullUtil.stringNotNull(filtro.getTipoPessoa()).equals("")) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getTipoPessoa());
		}
	    }

	    /* classificacao */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".classificacao");
	    // Classification follows the same positive-id rule as segmento, under its own suffix.
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdClassificacaoCliente()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdClassificacaoCliente().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdClassificacaoCliente()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro
			    .getIdClassificacaoCliente().toString());
		}
	    }

	    /* estado */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".estado");
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdEstado()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdEstado().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdEstado()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdEstado()
			    .toString());
		}
	    }

	    /* cidade */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".cidade");
	    // The state and city filters are stored independently. Clearing the state does not delete
	    // a stored city.
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdCidade()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdCidade().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdCidade()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdCidade().toString());
		}
	    }

	    /* bairro */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".bairro");
	    // Bairro is free text, so it uses the same empty-string rule as tipoPessoa.
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (!NullUtil.stringNotNull(filtro.getBairro()).equals("")) {
		    filtroPreservado.setValor(filtro.getBairro());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (!NullUtil.stringNotNull(filtro.getBairro()).equals("")) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getBairro());
		}
	    }

	    /* rota */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".rota");
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdRota()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdRota().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdRota()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdRota().toString());
		}
	    }

	    /* vendedor */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".vendedor");
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdVendedor()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdVendedor().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdVendedor()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdVendedor().toString());
		}
	    }

	    /* transportadora */
	    chave.replace(chave.lastIndexOf("."), chave.length(), ".transportadora");
	    // Transportadora is the last suffix. Any new filter field must be added with its own
	    // replace-then-lookup block in the same pattern.
	    filtroPreservado = getFiltroPreservadoBO().buscaPelaChave(chave.toString(), idUsuario);
	    if (filtroPreservado != null) {
		if (NullUtil.longNotNull(filtro.getIdTransportadora()) > 0L) {
		    filtroPreservado.setValor(filtro.getIdTransportadora().toString());
		    getFiltroPreservadoBO().altera(filtroPreservado);
		} else {
		    // caso não haja mais o valor informado, apagar o filtro
		    getFiltroPreservadoBO().exclui(filtroPreservado);
		}
	    } else {
		if (NullUtil.longNotNull(filtro.getIdTransportadora()) > 0L) {
		    /* valor preenchido inicialmente. Incluir chave/valor */
		    incluirNovoValorFiltroPreservado(idUsuario, chave.toString(), filtro.getIdTransportadora()
			    .toString());
		}
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean bloqueiaClienteComRestricaoAutomaticamente() {
	// The BO's answer goes through NullUtil.booleanNotNull before it is returned.
	return NullUtil.booleanNotNull(getClienteBO().bloqueiaClienteComRestricaoAutomaticamente());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void salvaLiberacao(Liberacao liberacao) {
	// Fails with ConfigurationException through getLiberacaoBO when no release BO was injected.
	getLiberacaoBO().inclui(liberacao);
    }

    /**
     * Creates a new preserved-filter record owned by the user and inserts it. It is used only when
     * no record exists yet for that key.
     */
    private void incluirNovoValorFiltroPreservado(Long idUsuario, String chave, String valor) {
	FiltroPreservado filtroPreservado = new FiltroPreservado();
	filtroPreservado.setIdUsuario(idUsuario);
	filtroPreservado.setChave(chave.toString());
	filtroPreservado.setValor(valor);
	getFiltroPreservadoBO().inclui(filtroPreservado);

    }

    /**
     * Relies on the BO configured in the parent facade implementing ClienteBO. Any other BO makes
     * this cast throw ClassCastException.
     */
    private ClienteBO<Cliente> getClienteBO() {
	return (ClienteBO<Cliente>) getBo();
    }

    public LiberacaoBO<Liberacao> getLiberacaoBO() {
	if (liberacaoBO == null) {
	    throw new ConfigurationException("LiberacaoBO não foi configurada.");
	}
	return liberacaoBO;
    }

    public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
	this.liberacaoBO = liberacaoBO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter pesquisa) {
	Paginator<DadoCliente> paginator = getClienteBO().buscaClientesCarta(pesquisa);
	// The function given to PaginatorUtil.transform returns each DadoCliente unchanged, so the
	// page content reaches the caller as the BO built it.
	return PaginatorUtil.transform(paginator, new Function<DadoCliente, DadoCliente>() {
	    @Override
	    public DadoCliente apply(DadoCliente dado) {
		return dado;
	    }
	});

    }
}
