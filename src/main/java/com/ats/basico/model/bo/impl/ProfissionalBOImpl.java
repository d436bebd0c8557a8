/*
 * Business rules for professionals (managers, checkers, mechanics, drivers), layered on the person
 * BO. New records start active. Before saving, each linked branch's address is reloaded through
 * the injected EnderecoBO. Validation needs at least one role and at least one branch. It also
 * swaps a null branch list for a non-null one on the object itself. Deletion is refused while the
 * DAO reports the professional as used. List and lookup queries go straight to the DAO, which is
 * cast to ProfissionalDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.dao.ProfissionalDAO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.Map;

public class ProfissionalBOImpl<Pojo extends Profissional> extends PessoaBOImpl<Pojo> implements ProfissionalBO<Pojo> {

    private FilialBO<Filial> filialBO;
    private EnderecoBO<Endereco> enderecoBO;

    private ProfissionalDAO<Profissional> getProfissionalDAO() {
        // Unchecked cast; works only when the injected DAO is a ProfissionalDAO.
        return (ProfissionalDAO<Profissional>) getDao();
    }

    @Override
    public Collection<Pojo> listaProfissionaisAtivos() {
        return (Collection<Pojo>) getProfissionalDAO().listaProfissionaisAtivos();
    }

    @Override
    public Boolean profissionalUtilizado(Pojo pojo) {
        return getProfissionalDAO().profissionalUtilizado(pojo);
    }

    @Override
    public void inicializaParaExibicao(Pojo t) {
        // The base initialization runs first and is given null as well; only the defaulting below
        // is skipped for null.
        super.inicializaParaExibicao(t);
        if (t == null) {
            return;
        }
        // Only a new record (no id) with no active flag set is defaulted to active; a saved record
        // or an explicit false is left alone.
        if (t.getId() == null && t.getAtivo() == null) {
            t.setAtivo(true);
        }
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        super.preparaGravacao(pojo);
        // Runs after the base preparation, so the address reload sees the object as the person BO
        // left it.
        inicializaDadosEndereco(pojo);
    }

    private void inicializaDadosEndereco(Pojo pojo) {
        // Nothing to reload when the professional or its branch list is null or empty.
        if (PersistentUtil.isNull(pojo) || (NullUtil.isEmpty(pojo.getFiliais()))) {
            return;
        }

        for (Filial f : pojo.getFiliais()) {
            if (!PersistentUtil.isNull(f) && !PersistentUtil.isNull(f.getEndereco())) {
                // Each branch's address is swapped for the copy EnderecoBO.recarrega returns;
                // branches or addresses that PersistentUtil reports as null are skipped.
                f.setEndereco(getEnderecoBO().recarrega(f.getEndereco()));
            }
        }
    }

    @Override
    public boolean valida(Pojo pojo) {
        super.valida(pojo);

        ListaMensagens msg = new ListaMensagens();
        // Writes the normalized list back onto the object, so later code and the save see a
        // non-null branch list.
        pojo.setFiliais(NullUtil.listNotNull(pojo.getFiliais()));

        // An error is added only when all four role flags are false or null; any one of them set
        // to true is enough.
        if (!NullUtil.booleanNotNull(pojo.getGerente())
                && !NullUtil.booleanNotNull(pojo.getConferente())
                && !NullUtil.booleanNotNull(pojo.getMecanico())
                && !NullUtil.booleanNotNull(pojo.getMotorista())) {
            msg.adicionarErro(MessageUtil.mensagemCampoVazio("tipo de profissional"));
        }
        if (NullUtil.isEmpty(pojo.getFiliais())) {
            msg.adicionarErro(MessageUtil.mensagemCampoVazio("filial"));
        }

        // Both the role error and the branch error are gathered before
        // ValidationUtil.trataMensagens sees them, so one call reports both.
        ValidationUtil.trataMensagens(msg);
        return true;
    }

    @Override
    public boolean exclui(Pojo pojo) {
        // The usage check comes before super.exclui, so a professional in use is never handed to
        // the base delete.
        if (getProfissionalDAO().profissionalUtilizado(pojo)) {
            throw new ValidationException("Este profissional esta sendo utilizado no sistema, por este motivo não será permitido a sua exclusão.\nSugestão: Caso necessário desative o profissional.");
        }
        return super.exclui(pojo);
    }

    @Override
    public Collection<Pojo> listaConferentes() {
        return (Collection<Pojo>) getProfissionalDAO().listaConferentes();
    }

    @Override
    public Collection<Pojo> listaGerente() {
        return (Collection<Pojo>) getProfissionalDAO().listaGerente();
    }

    @Override
    public Collection<Pojo> listaMecanicos() {
        return (Collection<Pojo>) getProfissionalDAO().listaMecanicos();
    }

    @Override
    public void inicializaDadosFiliais(Pojo pojo) {
        // Loads the "filiais" association by property name; this string must match the entity's
        // property name.
        inicializaPropriedade(pojo, "filiais");
    }

    @Override
    public void inicializaDadosDependentes(Pojo pojo) {
        // Despite the method name, only the "tipoPessoa" property is initialized.
        inicializaPropriedade(pojo, "tipoPessoa");
    }

    public FilialBO<Filial> getFilialBO() {
        // Fails with a ConfigurationException when the BO was not injected, instead of returning
        // null.
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não configurado corretamente.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    @Override
    public EnderecoBO<Endereco> getEnderecoBO() {
        if (enderecoBO == null) {
            throw new ConfigurationException("BO de endereco não configurado corretamente.");
        }
        return enderecoBO;
    }

    @Override
    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
        this.enderecoBO = enderecoBO;
    }

	@Override
	public Map<String, Object> buscaMotoristaLookup(String codigo) {
		// Passes the code to the DAO and returns its map unchanged.
		return getProfissionalDAO().buscaMotoristaLookup(codigo);
	}

}
