/*
 * Business rules for saving, validating, deleting and logging in users, layered on the generic
 * access-rule handling inherited from AcessoBOImpl. Profile permissions, access days and
 * restriction hours are merged into the user for editing and stripped back out before storing, so
 * only user-specific overrides persist. The manager flag drives several side effects: full
 * permissions and periods during validation, and membership in the PDV control's permission lists
 * after each insert or update. Temporary support users are created on request after a time-window
 * and MD5 hash check, and their logins and logoffs are recorded through the temporary-password BO.
 * Collaborators are injected through setters, and each getter throws ConfigurationException if its
 * field was never set.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ControleAcessoPDVBO;
import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.bo.acesso.SenhaTemporariaBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.dao.acesso.UsuarioDAO;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.HoraRestricaoAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.SenhaTemporaria;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.ControleAcessoPDVService;
import com.ats.framework.service.cadastro.util.AcessoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.Cargo;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import liquibase.util.MD5Util;

import org.apache.log4j.Logger;

/**
 * Pojo is bound to Usuario so the inherited DAO can be cast to UsuarioDAO<Pojo> for user-specific
 * queries, and new Usuario instances are cast to Pojo where an example or fresh record is needed.
 */
public class UsuarioBOImpl<Pojo extends Usuario>
        extends AcessoBOImpl<Pojo>
        implements UsuarioBO<Pojo> {

    private static final long serialVersionUID = -1898310123912828359L;
    private static final Logger logger = Logger.getLogger(UsuarioBOImpl.class);
    /**
     * Minimum length of the login password checked in valida; the operator password uses its own
     * limit of 5 characters.
     */
    private final int minimoCaracteres = 6;
    /**
     * Reads and saves the PDV access-control parameter that incluirAcessoTotalPDV and
     * removerAcessoTotalPDV edit.
     */
    private ControleAcessoPDVService facadeControlePDV;
    private SenhaTemporariaBO<SenhaTemporaria> senhaTemporariaBO;
    private AcessoFilialService acessoFilialService;
    /**
     * Used by preparaExclusao to load every PDV control and save it back once the user has been
     * removed from its lists.
     */
    private ControleAcessoPDVBO<ControleAcessoPDV> controleAcessoPDVBO;
    private FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO;

    @Override
    public void altera(Pojo pojo) {
        // Days identical to the profile's are stripped before the superclass saves, so only
        // user-specific days are stored; pojo must not be null because removeDiasRedundantes reads
        // it directly.
        removeDiasRedundantes(pojo);
        super.altera(pojo);
    }

    /**
     * Removes every entry equal to pojo, duplicates included, using the iterator's own remove so
     * the list is not modified behind the loop; the list itself must not be null.
     */
    private void verificaExcluiPermissaoUsuario(List<Usuario> usuarios, Pojo pojo) {
        Iterator it = usuarios.iterator();
        while (it.hasNext()) {
            Usuario us = (Usuario) it.next();
            if (us.equals(pojo)) {
                it.remove();
            }
        }
    }

    @Override
    protected void preparaExclusao(Pojo pojo) {

        // Branch configuration is removed first, then the user is taken out of all six user lists
        // of every PDV control; each control is saved again even when none of its lists held the
        // user.
        getAcessoFilialService().excluiConfiguracaoTabelaUsuario(pojo);
        Collection<ControleAcessoPDV> controles = getControleAcessoPDVBO().buscaTodos();
        for (ControleAcessoPDV controle : NullUtil.collectionNotNull(controles)) {
            verificaExcluiPermissaoUsuario(controle.getUsuariosAcessoEstoqueOutrasFiliais(), pojo);
            verificaExcluiPermissaoUsuario(controle.getUsuariosEmitirNota(), pojo);
            verificaExcluiPermissaoUsuario(controle.getUsuariosFaturarRapidamente(), pojo);
            verificaExcluiPermissaoUsuario(controle.getUsuariosFinalizar(), pojo);
            verificaExcluiPermissaoUsuario(controle.getUsuariosGravar(), pojo);
            verificaExcluiPermissaoUsuario(controle.getUsuariosRentabilidade(), pojo);
            getControleAcessoPDVBO().altera(controle);
        }
    }

    @Override
    public boolean exclui(Pojo pojo) {
        UsuarioDAO<Pojo> usu;
        usu = (UsuarioDAO<Pojo>) getDao();
        // The error is passed to ValidationUtil.trataMensagens before super.exclui is reached, so
        // the deletion is blocked only if that call throws for a list holding an error.
        if (usu.verificaUsuarioJaUtilizado(pojo)) {
            ListaMensagens msg = new ListaMensagens();
            msg.adicionarErro("Este usuário não pode ser excluído pois já realizou alguma movimentação.");
            ValidationUtil.trataMensagens(msg);
        }
        return super.exclui(pojo);
    }

    @Override
    public void completaPermissoes(Pojo pojo) {
        // Merges the profile's permissions into the user's own so the full effective set is
        // available before the superclass completes it.
        if (pojo != null && pojo.getPerfil() != null) {
            pojo.setPermissoes(AcessoUtil.combinaPermissoes(pojo.getPermissoes(), pojo.getPerfil().getPermissoes()));
        }
        super.completaPermissoes(pojo);
    }

    @Override
    public void removePermissoesRedundantes(Pojo pojo) {
        // Counterpart of completaPermissoes: with a profile, permissions equal to the profile's
        // are dropped so only overrides remain; without one, the superclass decides what is
        // redundant.
        if (pojo.getPerfil() != null) {
            pojo.setPermissoes(AcessoUtil.eliminaPermissoesRedundantes(pojo.getPermissoes(),
                    pojo.getPerfil().getPermissoes()));
        } else {
            super.removePermissoesRedundantes(pojo);
        }
    }

    @Override
    public void completaDias(Pojo pojo) {
        if (pojo != null && pojo.getPerfil() != null) {
            // Days and restriction hours are merged from the profile in two separately guarded
            // steps; a user without a profile goes straight to the superclass.
            pojo.setDiasAcesso(AcessoUtil.combinaDiasAcesso(pojo.getDiasAcesso(), pojo.getPerfil().getDiasAcesso()));
        }

        if (pojo != null && pojo.getPerfil() != null) {
            pojo.setHorasRestricaoAcesso(AcessoUtil.combinaRestricaoAcesso(pojo.getHorasRestricaoAcesso(),
                    pojo.getPerfil().getHorasRestricaoAcesso()));
        }
        super.completaDias(pojo);
    }

    @Override
    public void removeDiasRedundantes(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em removeDiasRedundantes(")
                .append(pojo).append(")").toString());
        logger.debug(new StringBuilder("Antes do processamento: ")
                .append(montaLogDiasAcesso(pojo.getDiasAcesso()))
                .toString());
        if (pojo.getPerfil() != null) {
            // After profile-equal days are removed, every remaining day is pointed back at this
            // user through setAcesso before the data is stored.
            pojo.setDiasAcesso(AcessoUtil.eliminaDiasRedundantes(pojo.getDiasAcesso(),
                    pojo.getPerfil().getDiasAcesso()));
            for (DiaAcesso dia : pojo.getDiasAcesso()) {
                dia.setAcesso(pojo);
            }
        } else {
            super.removeDiasRedundantes(pojo);
        }
        logger.debug(new StringBuilder("Após o processamento: ")
                .append(montaLogDiasAcesso(pojo.getDiasAcesso()))
                .toString());
    }

    @Override
    public Pojo checaLogIn(String nomeUsuario, String senha) {
        Pojo pojo;
        // Builds an example record with the login upper-cased, matching how preparaGravacao stores
        // it, and the password passed through the same encriptaSenha used by valida; the first
        // match is returned, or null when none matches.
        pojo = (Pojo) new Usuario();
        pojo.setLogin(NullUtil.stringNotNull(nomeUsuario).toUpperCase());
        pojo.setSenha(EncryptionUtil.encriptaSenha(senha));
        Collection<Pojo> lista = getDao().listaPorExemplo(pojo);
        if (lista.isEmpty()) {
            return null;
        }
        return lista.iterator().next();
    }

    @Override
    public Pojo buscaPeloNome(String nomeUsuario) {
        return getUsuarioDAO().buscaPeloNome(nomeUsuario);
    }

    @Override
    public Pojo buscaPeloLogin(String login) {
        return getUsuarioDAO().buscaPeloLogin(login);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        // Cargo follows the manager flag on every save: GERENTE when the flag is set, otherwise
        // cleared.
        if (NullUtil.booleanNotNull(pojo.getGerente())) {
            pojo.setCargo(Cargo.GERENTE);
        } else {
            pojo.setCargo(null);
        }

        getAcessoFilialService().refreshFiliais(pojo.getFiliais());

        if (pojo != null && !NullUtil.isEmpty(pojo.getLogin())) {
            pojo.setLogin(pojo.getLogin().toUpperCase());
        }

        // A missing dashboard flag is stored as false rather than null.
        pojo.setPossuiAcessoDashboard(NullUtil.booleanNotNull(pojo.getPossuiAcessoDashboard()));

        super.preparaGravacao(pojo);
    }

    /**
     * Managers are added to all five PDV permission lists; non-managers are removed only when
     * removerAcessoTotalPDV finds them in all five.
     */
    private void verificaAcessosPDV(Pojo pojo) {
        if (NullUtil.booleanNotNull(pojo.getGerente())) {
            incluirAcessoTotalPDV(pojo);
        } else {
            removerAcessoTotalPDV(pojo);
        }
    }

    /**
     * Runs after the record is written, so the PDV control can reference the user and the filter
     * cleanup has an id to work with.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {
        verificaAcessosPDV(pojo);
        excluiFiltrosSalvosAbaPesquisaSeNecessario(pojo);
    }

    @Override
    protected void aposAlteracao(Pojo pojo) {
        verificaAcessosPDV(pojo);
        excluiFiltrosSalvosAbaPesquisaSeNecessario(pojo);
    }

    private void excluiFiltrosSalvosAbaPesquisaSeNecessario(Pojo pojo) {
        // Saved search-tab filters are deleted only when the user has the preference turned off
        // and already has a positive id.
        if (!NullUtil.booleanNotNull(pojo.getSalvarFiltrosAbaPesquisa())
                && NullUtil.longNotNull(pojo.getId()) > 0) {
            getFiltroPreservadoBO().excluiFiltrosAbaPesquisaUsuario(pojo.getId());
        }
    }

    @Override
    public boolean valida(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());
        }
        ListaMensagens msg = new ListaMensagens();
        // An existing user sent with a blank password keeps the stored one; because that value
        // then equals senhaAtual, the block further down does not encrypt it a second time.
        if (pojo.getId() != null && (pojo.getSenha() == null || pojo.getSenha().isEmpty())) {
            logger.info("Senha em branco. Mantendo a antiga.");
            pojo.setSenha(getUsuarioDAO().senhaAtual(pojo));
        }
        // New users must supply a password; existing ones were filled from the database just
        // above.
        if (pojo.getId() == null && (pojo.getSenha() == null || "".equals(pojo.getSenha()))) {
            msg.adicionarErro("O preenchimento do campo \"Senha\" é obrigatório.");
        }

        if (NullUtil.booleanNotNull(pojo.getOperadorCaixa())) {
            // For an existing operator, a length of 1 to 4 is an error, and a value longer than 4
            // is encrypted reversibly only when it differs from the stored one, so an unchanged
            // stored value is not encrypted again.
            if (pojo.getId() != null) {
                if (NullUtil.isEmpty(pojo.getSenhaOperador())) {
                    msg.adicionarErro("O preenchimento do campo \"Senha operador\" é obrigatório.");
                } else {
                    if (pojo.getSenhaOperador().length() > 0 && pojo.getSenhaOperador().length() < 5) {
                        msg.adicionarErro("A senha de operador deve conter no mínimo 5 caracteres.");
                    }
                    if (pojo.getSenhaOperador().length() > 4
                            && !pojo.getSenhaOperador().equals(getUsuarioDAO().senhaOperadorAtual(pojo))) {
                        pojo.setSenhaOperador(EncryptionUtil.encriptaReversivel(pojo.getSenhaOperador()));
                    }
                }
            }

            // New operators must also choose at least one ECF operation; their operator password
            // is encrypted whenever it passes the length check.
            if (pojo.getId() == null) {
                if (NullUtil.isEmpty(pojo.getSenhaOperador())) {
                    msg.adicionarErro("O preenchimento do campo \"Senha operador\" é obrigatório.");
                } else if (pojo.getSenhaOperador().length() < 5) {
                    msg.adicionarErro("A senha de operador deve conter no mínimo 5 caracteres.");
                }

                if (!NullUtil.isEmpty(pojo.getSenhaOperador()) && pojo.getSenhaOperador().length() > 4) {
                    pojo.setSenhaOperador(EncryptionUtil.encriptaReversivel(pojo.getSenhaOperador()));
                }

                if (pojo.getOperacoesECF() == null || pojo.getOperacoesECF().isEmpty()) {
                    msg.adicionarErro("Favor escolher ao menos uma Operação do ECF para o operador");
                }
            }
        } else {
            // Non-operators always have their operator password cleared.
            pojo.setSenhaOperador("");
        }

        if (!NullUtil.isEmpty(pojo.getSenha())) {
            // Example: a 5-character password adds an error, while a 6-character one that differs
            // from the stored value (or any 6-character one for a new user) is encrypted; a value
            // equal to senhaAtual is left as it is.
            if (pojo.getSenha() != null && pojo.getSenha().length() < minimoCaracteres) {
                msg.adicionarErro(new StringBuilder("A senha deve conter no mínimo ")
                        .append(minimoCaracteres)
                        .append(" caracteres.").toString());
            } else if (pojo.getId() == null || !pojo.getSenha().equals(getUsuarioDAO().senhaAtual(pojo))) {
                logger.info("Alterando a senha");
                pojo.setSenha(EncryptionUtil.encriptaSenha(pojo.getSenha()));
            }
        }

        if (NullUtil.booleanNotNull(pojo.getGerente())) {
            // Managers lose their profile and get every day set to 00:00:00–23:59:59, all four
            // flags on every permission, and every operation from AcessoFilialService;
            // completaDias then runs without profile merging because the profile was just cleared.
            pojo.setPerfil(null);
            completaDias(pojo);
            SimpleDateFormat formata = new SimpleDateFormat("HH:mm:ss");
            for (DiaAcesso diaAcesso : pojo.getDiasAcesso()) {
                diaAcesso.setPeriodo(new PeriodoHora());
                try {
                    // The pattern and the literals are fixed, so the ParseException branch only
                    // prints the stack trace and leaves that day's new period without times.
                    diaAcesso.getPeriodo().setHoraInicio(formata.parse("00:00:00"));
                    diaAcesso.getPeriodo().setHoraFinal(formata.parse("23:59:59"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            completaPermissoes(pojo);
            for (Permissao permissao : pojo.getPermissoes()) {
                permissao.setPodeAlterar(true);
                permissao.setPodeConsultar(true);
                permissao.setPodeExcluir(true);
                permissao.setPodeIncluir(true);
            }
            for (Operacao operacao : getAcessoFilialService().listaOperacoes()) {
                pojo.getOperacoes().add(operacao);
            }
        }

        // The check is strict, so a day whose start equals its end passes; a day whose end is
        // earlier than its start adds an error naming that weekday.
        for (DiaAcesso diaAcesso : pojo.getDiasAcesso()) {
            if (diaAcesso.getPeriodo() != null
                    && diaAcesso.getPeriodo().getHoraInicio() != null
                    && diaAcesso.getPeriodo().getHoraFinal() != null
                    && diaAcesso.getPeriodo().getHoraFinal().before(diaAcesso.getPeriodo().getHoraInicio())) {
                msg.adicionarErro(new StringBuilder("O horário de acesso de ")
                        .append(diaAcesso.getDiaSemana().getNome().toLowerCase())
                        .append(" é inválido. Hora inicial não pode ser maior que a hora final.")
                        .toString());
            }
        }
        // A restriction with both times missing is accepted; it is rejected when the end precedes
        // the start or when only one of the two times is filled.
        for (HoraRestricaoAcesso restricaoAcesso : NullUtil.collectionNotNull(pojo.getHorasRestricaoAcesso())) {
            if (restricaoAcesso.getPeriodo() != null) {
                if (restricaoAcesso.getPeriodo().getHoraInicio() != null
                        && restricaoAcesso.getPeriodo().getHoraFinal() != null
                        && restricaoAcesso.getPeriodo().getHoraFinal()
                                .before(restricaoAcesso.getPeriodo().getHoraInicio())) {
                    msg.adicionarErro(new StringBuilder("A restrição de acesso do ")
                            .append(restricaoAcesso.getRestricaoAcesso().getNome().toLowerCase())
                            .append(" é inválida. Hora inicial não pode ser maior que a hora final.")
                            .toString());
                }
                if ((restricaoAcesso.getPeriodo().getHoraInicio() == null && restricaoAcesso.getPeriodo()
                        .getHoraFinal() != null)
                        || (restricaoAcesso.getPeriodo().getHoraInicio() != null && restricaoAcesso.getPeriodo()
                                .getHoraFinal() == null)) {
                    msg.adicionarErro(new StringBuilder("O horário de início e de final do ")
                            .append(restricaoAcesso.getRestricaoAcesso().getNome().toLowerCase())
                            .append(" devem ser informados.").toString());
                }
            }
        }
        try {
            // Superclass validation errors are merged into the same list so every problem is
            // reported together instead of stopping at the first group.
            super.valida(pojo);
        } catch (ValidationException e) {
            msg.adicionarLista(e.getMensagens());
        }
        // These flags and the percentage are normalised before the DSL checks, because the
        // discount rule below unboxes the flag and calls compareTo on the percentage.
        pojo.setPodeConcederDescontoLiquidacao(NullUtil.booleanNotNull(pojo.getPodeConcederDescontoLiquidacao()));
        pojo.setPercMaxDescontoLiquidacao(NullUtil.bigDecimalNotNull(pojo.getPercMaxDescontoLiquidacao()));
        pojo.setUsaSenhaAlcada(NullUtil.booleanNotNull(pojo.getUsaSenhaAlcada()));
        pojo.setSalvarFiltrosAbaPesquisa(NullUtil.booleanNotNull(pojo.getSalvarFiltrosAbaPesquisa()));

        ValidationDSL validation = new ValidationDSL(msg);
        validation.naoVazio("Usuário", pojo.getLogin());
        validation.naoVazio("Nome", pojo.getNome());
        validation.verdadeiro("Usuário (login) já cadastrado.", !getUsuarioDAO().isUsuarioRepetido(pojo));
        // falso adds the message when the expression is true; with discount allowed, a percentage
        // of 15 fails both comparisons and passes, while one equal to CEM or ZERO, or beyond
        // either, adds the error.
        validation.falso("Como o usuário possui permissão para conceder desconto nas liquidações então o percentual"
                + " máximo de desconto deve ser maior que zero e menor que cem.",
                pojo.getPodeConcederDescontoLiquidacao()
                        && (pojo.getPercMaxDescontoLiquidacao().compareTo(
                        BigDecimalUtil.CEM) >= 0
                        || pojo.getPercMaxDescontoLiquidacao().compareTo(BigDecimalUtil.ZERO) <= 0));
        // Collected errors surface here through the DSL; whenever execution gets past this point
        // the method returns true.
        validation.valida();

        return true;
    }

    @Override
    public void inicializaParaExibicao(Pojo pojo) {
        if (pojo == null) {
            return;
        }

        // Related collections, branches with their cities, and the seller are loaded before
        // display; the getter calls whose results are discarded only force those values to load.
        PersistentUtil.inicializa(pojo.getOperacoes());
        PersistentUtil.inicializa(pojo.getOperacoesECF());
        PersistentUtil.inicializa(pojo.getFiliaisAcessoLiquidacao());

        if (pojo.getFiliaisSupervisionadas() != null) {
            ArrayList<Filial> filiais = new ArrayList<>();
            for (Filial fi : pojo.getFiliaisSupervisionadas()) {
                // Each branch's address must not be null here; only the city is null-checked.
                if (fi.getEndereco().getCidade() != null) {
                    fi.getEndereco().getCidade().getNome();
                }
                filiais.add(fi);
            }
            // The branch collections are replaced with plain ArrayList copies holding the same
            // Filial objects.
            pojo.setFiliaisSupervisionadas(filiais);
        }

        if (pojo.getVendedor() != null) {
            pojo.getVendedor().getCodigo();
        }

        if (pojo.getFiliais() != null) {
            ArrayList<Filial> filiais = new ArrayList<>();
            for (Filial fi : pojo.getFiliais()) {
                if (fi.getEndereco().getCidade() != null) {
                    fi.getEndereco().getCidade().getNome();
                }
                filiais.add(fi);
            }
            pojo.setFiliais(filiais);
        }

        PersistentUtil.inicializa(pojo.getHorasRestricaoAcesso());
    }

    @Override
    public Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date version) {
        return getUsuarioDAO().getUsuariosOperadoresParaSincronizacaoECF(version);
    }

    @Override
    public Collection<Usuario> getUsuariosOperadores() {
        // Reuses the synchronization query with the fixed version date 01/01/1900 to list
        // operators.
        return getUsuariosOperadoresParaSincronizacaoECF(DateUtil.stringParaData("01/01/1900"));
    }

    @Override
    public Collection<Pojo> getUsuariosOperadoresFilial(Filial filial) {
        return getUsuarioDAO().getUsuariosOperadoresFilial(filial);
    }

    @Override
    public Collection<Pojo> getUsuariosFilial(Filial filial) {
        return getUsuarioDAO().getUsuariosFilial(filial);
    }

    @Override
    public Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial) {
        return getUsuarioDAO().getUsuariosOperadoresFilialCaixaAberto(filial);
    }

    @Override
    public Collection<Pojo> getUsuariosTransferenciaBancaria() {
        return getUsuarioDAO().getUsuariosTransferenciaBancaria();
    }

    @Override
    public List<Pojo> getUsuariosSubCaixa(Long idSubCaixa) {
        return getUsuarioDAO().getUsuariosSubCaixa(idSubCaixa);
    }

    private UsuarioDAO<Pojo> getUsuarioDAO() {
        return (UsuarioDAO<Pojo>) super.getDao();
    }

    @Override
    public List<Pojo> buscaUsuariosGerentes() {
        return getUsuarioDAO().getUsuariosGerentes();
    }

    /**
     * For each user of the profile, permissions equal to the profile's old values are removed and
     * the new profile permissions merged in; operations are replaced by the given set and days
     * rebuilt from the profile's days.
     */
    @Override
    public void atualizaPerfisUsuarios(PerfilAcesso perfil,
            Collection<Permissao> valoresAntigos,
            Set<Operacao> operacoes,
            Set<DiaAcesso> diasAcesso) {
        for (Pojo usuario : getUsuarioDAO().listaUsuariosPerfil(perfil)) {
            Set<Permissao> permissoesEspecificas = AcessoUtil.eliminaPermissoesRedundantes(usuario.getPermissoes(),
                    valoresAntigos);
            usuario.setPermissoes(AcessoUtil.combinaPermissoes(
                    permissoesEspecificas, perfil.getPermissoes()));
            // The same operacoes set instance is assigned to every user in the loop.
            usuario.getOperacoes().clear();
            usuario.setOperacoes(operacoes);
            // The user's own days are cleared first, so the merge starts from an empty set and
            // then completaDiasAcesso fills in the remaining days.
            usuario.getDiasAcesso().clear();
            Set<DiaAcesso> dias = AcessoUtil.combinaDiasAcesso(usuario.getDiasAcesso(), diasAcesso);
            usuario.setDiasAcesso(AcessoUtil.completaDiasAcesso(dias));
            // Saved straight through the DAO, so this class's altera and its removeDiasRedundantes
            // step are not applied here.
            getDao().altera(usuario);
        }
    }

    @Override
    public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
        return NullUtil.booleanNotNull(getUsuarioDAO().getPossuiAcessoCentroDistribuicao(usuario));
    }

    @Override
    public List<Pojo> getUsuariosFilialLogada() {
        Filial filial = getAcessoFilialService().filialLogada();
        return getUsuarioDAO().getUsuarios(filial);
    }

    private void incluirAcessoTotalPDV(Pojo pojo) {
        ControleAcessoPDV controlePDV = getFacadeControlePDV().retornaParametroControleAcesso();

        if (controlePDV != null) {

            // A control without an id has its five lists created empty before use; the
            // other-branch stock list is not touched here.
            if (controlePDV.getId() == null) {
                controlePDV.setUsuariosEmitirNota(new ArrayList<>());
                controlePDV.setUsuariosFaturarRapidamente(new ArrayList<>());
                controlePDV.setUsuariosFinalizar(new ArrayList<>());
                controlePDV.setUsuariosGravar(new ArrayList<>());
                controlePDV.setUsuariosRentabilidade(new ArrayList<>());
            }

            // Each contains check keeps a repeated save of the same manager from adding
            // duplicates.
            if (!controlePDV.getUsuariosEmitirNota().contains(pojo)) {
                controlePDV.getUsuariosEmitirNota().add(pojo);
            }
            if (!controlePDV.getUsuariosFaturarRapidamente().contains(pojo)) {
                controlePDV.getUsuariosFaturarRapidamente().add(pojo);
            }
            if (!controlePDV.getUsuariosFinalizar().contains(pojo)) {
                controlePDV.getUsuariosFinalizar().add(pojo);
            }
            if (!controlePDV.getUsuariosGravar().contains(pojo)) {
                controlePDV.getUsuariosGravar().add(pojo);
            }
            if (!controlePDV.getUsuariosRentabilidade().contains(pojo)) {
                controlePDV.getUsuariosRentabilidade().add(pojo);
            }

            getFacadeControlePDV().salvaControleAcesso(controlePDV);
        }
    }

    private void removerAcessoTotalPDV(Pojo pojo) {
        ControleAcessoPDV controlePDV = getFacadeControlePDV().retornaParametroControleAcesso();
        // Removal happens only when every list is present and holds the user; if any one lacks the
        // user, nothing is removed or saved.
        if (controlePDV != null
                && controlePDV.getUsuariosEmitirNota() != null
                && controlePDV.getUsuariosEmitirNota().contains(pojo)
                && controlePDV.getUsuariosFaturarRapidamente() != null
                && controlePDV.getUsuariosFaturarRapidamente().contains(pojo)
                && controlePDV.getUsuariosFinalizar() != null
                && controlePDV.getUsuariosFinalizar().contains(pojo)
                && controlePDV.getUsuariosGravar() != null
                && controlePDV.getUsuariosGravar().contains(pojo)
                && controlePDV.getUsuariosRentabilidade() != null
                && controlePDV.getUsuariosRentabilidade().contains(pojo)) {
            controlePDV.getUsuariosEmitirNota().remove(pojo);
            controlePDV.getUsuariosFaturarRapidamente().remove(pojo);
            controlePDV.getUsuariosFinalizar().remove(pojo);
            controlePDV.getUsuariosGravar().remove(pojo);
            controlePDV.getUsuariosRentabilidade().remove(pojo);
            getFacadeControlePDV().salvaControleAcesso(controlePDV);
        }
    }

    @Override
    public List<Pojo> getUsuariosNaoBloqueados() {
        return getUsuarioDAO().listaUsuariosNaoBloqueados();
    }

    @Override
    public RetornoUsuarioTemporario geraUsuarioTemporario(
            String nomeUsuarioSAC, String motivo, Date dataHoraSAC, CharSequence hash) {
        // Java evaluates the receiver chain, including the earlier valida(), before each argument,
        // so the time-window and hash checks run only after the empty-field checks have been
        // evaluated.
        new ValidationDSL()
                .naoVazio("Nome do usuário do SAC", nomeUsuarioSAC)
                .naoVazio("Motivo", motivo)
                .naoNulo("Data/Hora", dataHoraSAC)
                .valida().verdadeiro(
                        "A data e hora informados estão muito diferentes "
                        + "da data e hora do servidor.",
                        dataHoraDentroDoPermitido(dataHoraSAC))
                .valida().verdadeiro(
                        "O hash informado não é válido.",
                        hashSenhaTemporariaValido(nomeUsuarioSAC, dataHoraSAC, hash))
                .valida();
        // Constrói o nome do usuário.
        String nomeUsuario = MessageFormat.format("{0}@ATS",
                StringUtil.limitaTamanho(
                        nomeUsuarioSAC.trim().toUpperCase().replaceAll("[^A-Z0-9]+", ""), 16));
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Nome do usuário: ").append(nomeUsuario).toString());
        }
        // A login that already exists is reused and updated rather than creating a second
        // temporary user.
        Pojo usuario = buscaPeloLogin(nomeUsuario);
        if (usuario == null) {
            logger.debug("O usuário não consta do banco; ele será criado.");
            usuario = (Pojo) new Usuario();
        } else {
            logger.debug("O usuário já consta do banco.");
        }
        // Gera uma senha temporária.
        String senhaTemporaria = StringUtil.formataCampo(
                "AAA-AAA-AAAA", StringUtil.stringAleatorio(10));
        // Configura os campos do usuário, de acordo com a senha temporária.
        usuario.setLogin(nomeUsuario);
        usuario.setNome(new StringBuilder("Usuario temporario ").append(nomeUsuarioSAC).toString());
        usuario.setTemporario(true);
        usuario.setSenha(senhaTemporaria);
        // Setting the manager flag here also leads aposInclusao or aposAlteracao to grant full PDV
        // access after the save.
        preencheAcessoTotal(usuario);
        // Grava o usuário.
        if (usuario.getId() == null) {
            inclui(usuario);
        } else {
            altera(usuario);
        }
        // Grava a senha temporária.
        getSenhaTemporariaBO().criaSenhaTemporaria(usuario, nomeUsuarioSAC, motivo,
                dataHoraSAC);
        // Retorna o usuário e a senha.
        RetornoUsuarioTemporario retorno = new RetornoUsuarioTemporario();
        retorno.setLogin(nomeUsuario);
        retorno.setSenha(senhaTemporaria);
        return retorno;
    }

    private Boolean hashSenhaTemporariaValido(
            String nomeUsuarioSAC, Date dataHoraSAC, CharSequence hash) {
        // The supplied hash is upper-cased before comparison with the upper-case MD5 hex string,
        // so callers may send either case.
        return hash.toString().toUpperCase().equals(
                geraHashSenhaTemporaria(nomeUsuarioSAC, dataHoraSAC));
    }

    private CharSequence geraHashSenhaTemporaria(
            String nomeUsuarioSAC, Date dataHoraSAC) {
        CharSequence original = chaveHashSenhaTemporaria(nomeUsuarioSAC, dataHoraSAC);
        return MD5Util.computeMD5(original.toString()).toUpperCase();
    }

    private CharSequence chaveHashSenhaTemporaria(String nomeUsuarioSAC, Date dataHoraSAC) {
        // The key contains the SAC name exactly as received, not the normalised login, and the
        // date formatted as yyyy-MM-dd|HH-mm-ss in the server's default time zone, so the caller
        // must hash the same values.
        return MessageFormat.format(
                "ATS-HASH-USUARIO-TEMPORARIO:{0}|{1,date,yyyy-MM-dd|HH-mm-ss}",
                nomeUsuarioSAC, dataHoraSAC);
    }

    private Boolean dataHoraDentroDoPermitido(Date dataHoraSAC) {
        // Permite a diferença de 1,5h, para mais e para menos, em relação
        // à data e hora do servidor.
        int minutosTolerancia = 90;
        // The window is computed from a single reading of the clock: back 90 minutes for the
        // minimum, then forward 180 minutes for the maximum.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -minutosTolerancia);
        Date dataHoraMinima = cal.getTime();
        cal.add(Calendar.MINUTE, 2 * minutosTolerancia);
        Date dataHoraMaxima = cal.getTime();
        // Both bounds are exclusive; a time 89 minutes off is accepted, while one exactly at
        // either bound is rejected.
        if (!dataHoraSAC.after(dataHoraMinima) || !dataHoraSAC.before(dataHoraMaxima)) {
            return false;
        }
        return true;
    }

    /**
     * Gives the user every branch, full-day periods, no restriction hours, all five permission
     * flags (podeImprimir included, unlike valida's manager branch), all operations and dashboard
     * access.
     */
    private void preencheAcessoTotal(Pojo pojo) {
        pojo.setGerente(true);
        pojo.setAlteraDataMovimento(true);
        pojo.setBloqueado(false);
        pojo.setFiliais(getAcessoFilialService().listaFiliais());
        completaDias(pojo);
        Date horaInicio = DateUtil.stringParaDataHora("00:00");
        Date horaFinal = DateUtil.stringParaDataHora("23:59");
        for (DiaAcesso diaAcesso : pojo.getDiasAcesso()) {
            // Assumes completaDias leaves a non-null period on every day.
            diaAcesso.getPeriodo().setHoraInicio(horaInicio);
            diaAcesso.getPeriodo().setHoraFinal(horaFinal);
        }
        pojo.getHorasRestricaoAcesso().clear();
        completaPermissoes(pojo);
        for (Permissao perm : pojo.getPermissoes()) {
            perm.setPodeAlterar(true);
            perm.setPodeConsultar(true);
            perm.setPodeExcluir(true);
            perm.setPodeImprimir(true);
            perm.setPodeIncluir(true);
        }
        pojo.setOperacoes(new HashSet(getAcessoFilialService().listaOperacoes()));
        pojo.setPossuiAcessoDashboard(true);
    }

    @Override
    public void registraLogin(String login) {
        Pojo usuario = buscaPeloLogin(login);
        // Se for um usuário temporário, registra o login do usuário.
        if (usuario != null && NullUtil.booleanNotNull(usuario.getTemporario())) {
            registraLoginTemporario(usuario);
        }
    }

    @Override
    public void registraLogoff(Pojo usuario) {
        if (usuario == null) {
            return;
        }
        // Logoff is delegated for any non-null user, without checking whether the user is
        // temporary.
        getSenhaTemporariaBO().registraLogoff(usuario);
    }

    private void registraLoginTemporario(Pojo usuario) {
        getSenhaTemporariaBO().registraLogin(usuario);
    }

    @Override
    public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
        return getUsuarioDAO().getDeveSalvarFiltroUsuario(idUsuario);
    }

    @Override
    public Pojo checaLogInEmail(String email, String senha) {
        Pojo pojo;
        pojo = (Pojo) new Usuario();
        // Unlike checaLogIn, the email is not upper-cased, so the match depends on the stored
        // case.
        pojo.setEmail(NullUtil.stringNotNull(email));
        pojo.setSenha(EncryptionUtil.encriptaSenha(senha));
        Collection<Pojo> lista = getDao().listaPorExemplo(pojo);
        if (lista.isEmpty()) {
            return null;
        }
        return lista.iterator().next();
    }

    /**
     * Each collaborator getter throws ConfigurationException when its setter was never called, so
     * a wiring error shows up at first use with a specific message.
     */
    public ControleAcessoPDVService getFacadeControlePDV() {
        if (facadeControlePDV == null) {
            throw new ConfigurationException("Fachada de Controle de Acesso de PDV não configurada.");
        }
        return facadeControlePDV;
    }

    public void setFacadeControlePDV(ControleAcessoPDVService facadeControlePDV) {
        this.facadeControlePDV = facadeControlePDV;
    }

    public SenhaTemporariaBO<SenhaTemporaria> getSenhaTemporariaBO() {
        if (senhaTemporariaBO == null) {
            throw new ConfigurationException("BO de senha temporária não informado.");
        }
        return senhaTemporariaBO;
    }

    public void setSenhaTemporariaBO(SenhaTemporariaBO<SenhaTemporaria> senhaTemporariaBO) {
        this.senhaTemporariaBO = senhaTemporariaBO;
    }

    public AcessoFilialService getAcessoFilialService() {
        if (acessoFilialService == null) {
            throw new ConfigurationException("AcessoFilialService não informado.");
        }
        return acessoFilialService;
    }

    public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
        this.acessoFilialService = acessoFilialService;
    }

    public ControleAcessoPDVBO<ControleAcessoPDV> getControleAcessoPDVBO() {
        if (controleAcessoPDVBO == null) {
            throw new ConfigurationException("ControleAcessoPDVBO não informado.");
        }
        return controleAcessoPDVBO;
    }

    public void setControleAcessoPDVBO(ControleAcessoPDVBO<ControleAcessoPDV> controleAcessoPDVBO) {
        this.controleAcessoPDVBO = controleAcessoPDVBO;
    }

    public FiltroPreservadoBO<FiltroPreservado> getFiltroPreservadoBO() {
        if (filtroPreservadoBO == null) {
            throw new ConfigurationException("BO de filtro preservado não informado.");
        }
        return filtroPreservadoBO;
    }

    public void setFiltroPreservadoBO(FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO) {
        this.filtroPreservadoBO = filtroPreservadoBO;
    }
}
