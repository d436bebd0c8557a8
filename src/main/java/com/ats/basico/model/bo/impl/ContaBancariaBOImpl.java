/*
 * Manages bank accounts on top of GenericBO and keeps a ControleAcessoContaBancaria record in step
 * with each account through the injected facade. The record is created after insertion, merged
 * after an update and removed before deletion. Validation requires an agency and a digits-only
 * number that the DAO does not report as a repeat. Lookups either reload the agency and search its
 * accounts or an example query, or go straight to the DAO. Collaborators are injected by setters,
 * and three of the getters throw ConfigurationException when theirs was not set.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.dao.ContaBancariaDAO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoContaBancariaFacade;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe de implementação da interface de BO da Classe ContaBancaria.
 * 
 * 
 */
public class ContaBancariaBOImpl<Pojo extends ContaBancaria> extends GenericBO<Pojo, Long> implements ContaBancariaBO<Pojo>
{

        private static final long serialVersionUID = -8744455600102637333L;

        private static final Logger logger = Logger.getLogger(ContaBancariaBOImpl.class);

        /**
         * Reloads agencies before account lookups. Its getter returns it without any null check.
         */
        private AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO;

        /**
         * Supplies the current branch, which aposAlteracao uses to decide which users it may
         * revoke.
         */
        private AcessoService<Permissao> acessoService;

        private ContaContabilBO<ContaContabil> contaContabilBO;

        /**
         * Facade that stores the per-account user access record. Every use goes through the
         * getter, which throws if it is unset.
         */
        private ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> cadastroAcessoContaBancariaFacade;

        @Override
        public void inclui(Pojo pojo)
        {
                logger.debug("EXECUTA o metodo incluir da Classe BancoBOImpl");

                super.inclui(pojo);
        }

        /**
         * Any access record of the account is removed before the account itself, so no record is
         * left pointing at a deleted account.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean exclui(Pojo pojo)
        {
                ControleAcessoContaBancaria controleAcesso = this.getCadastroAcessoContaBancariaFacade().buscaPorContaBancaria(pojo);

                if (controleAcesso != null)
                {
                        this.getCadastroAcessoContaBancariaFacade().exclui(controleAcesso);
                }

                return super.exclui(pojo);
        }

        @Override
        public boolean valida(Pojo pojo)
        {

                // The first valida() settles the required agency and number before the digit-only
                // check and the repeat check run. The repeat check queries the DAO with the whole
                // pojo.
                new ValidationDSL()
                                .validaCampoNaoNulo("Agência", pojo.getAgenciaBancaria())
                                .validaCampoNaoVazio("Conta", pojo.getNumero())
                                .valida()
                                .verdadeiro("O campo \"Conta\" deve conter apenas números.",
                                                StringUtil.contemSomenteDigitos(pojo.getNumero()))
                                .verdadeiro("Já existe uma conta bancária cadastrada com esses dados.",
                                                !getContaBancariaDAO().isContaBancariaRepetida(pojo))
                                .valida();

                return super.valida(pojo);
        }

        /**
         * For example, account 1234 with check digit 5, in agency 0001 (empty digit) named Centro,
         * in bank 001 named Alfa, gives "Conta: 1234-5 Agência: 0001 Centro Banco: 001 Alfa". A
         * hyphen or space is added only when the following part is non-empty.
         */
        @Override
        public String descreve(Pojo pojo)
        {
                if (pojo == null)
                        return null;

                StringBuilder d = new StringBuilder();

                d.append("Conta: ").append(NullUtil.stringNotNull(pojo.getNumero()))
                                .append(NullUtil.isEmpty(pojo.getDv()) ? "" : "-").append(NullUtil.stringNotNull(pojo.getDv()));

                AgenciaBancaria ab = pojo.getAgenciaBancaria();
                if (ab != null)
                {
                        d.append(" Agência: ").append(NullUtil.stringNotNull(ab.getCodigo()))
                                        .append(NullUtil.isEmpty(ab.getDv()) ? "" : "-").append(NullUtil.stringNotNull(ab.getDv()))
                                        .append(" ").append(NullUtil.stringNotNull(ab.getNome()));

                        Banco b = ab.getBanco();

                        if (b != null)
                        {
                                d.append(" Banco: ").append(NullUtil.stringNotNull(b.getCodigo()))
                                                .append(NullUtil.isEmpty(b.getNome()) ? "" : " ")
                                                .append(NullUtil.stringNotNull(b.getNome()));
                        }

                }

                return d.toString();
        }

        /**
         * The probe carries only the reloaded agency and the number; the check digit is not set.
         * If the agency cannot be reloaded, ag is null, no account matches and the argument is
         * returned.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Pojo buscaPeloBancoAgenciaCodigoDV(Pojo pojo)
        {

                AgenciaBancaria ag = getAgenciaBancariaBO().busca(pojo.getAgenciaBancaria());

                Pojo pj = (Pojo) new ContaBancaria();

                pj.setAgenciaBancaria(ag);
                pj.setNumero(pojo.getNumero());

                // Returns the first match of the agency, or the argument itself unchanged when
                // nothing matches. Hibernate's Example ignores the agency, so it is compared here.
                Collection<Pojo> col = buscaPorExemplo(pj);

                for (Pojo conta : NullUtil.collectionNotNull(col))
                        if (ag != null && ag.equals(conta.getAgenciaBancaria()))
                                return conta;

                return pojo;
        }

        /**
         * The agency is reloaded and its loaded accounts are scanned for a number equal to codigo.
         * The first match in iteration order is returned, or null. codigo must be non-null, since
         * equals is called on it.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Pojo buscaPeloCodigo(AgenciaBancaria agencia, String codigo)
        {
                agencia = getAgenciaBancariaBO().busca(agencia);

                Iterator<ContaBancaria> iterator = agencia.getContasBancaria().iterator();

                while (iterator.hasNext())
                {
                        ContaBancaria conta = iterator.next();

                        if (codigo.equals(conta.getNumero()))
                        {
                                return (Pojo) conta;
                        }
                }

                return null;
        }

        /**
         * A null in any of the three codes returns null without querying the DAO. Otherwise the
         * DAO decides the match.
         */
        @Override
        public Pojo buscaPeloCodigo(String codigoBanco, String codigoAgencia, String codigo)
        {
                logger.debug(new StringBuilder("Entrando em buscaPeloCodigo(").append(codigoBanco).append(", ")
                                .append(codigoAgencia).append(", ").append(codigo).append(")").toString());

                if (codigoBanco == null || codigoAgencia == null || codigo == null)
                        return null;

                return getContaBancariaDAO().buscaPeloCodigo(codigoBanco, codigoAgencia, codigo);
        }

        /**
         * No argument check is needed here because all three values are primitives; the lookup
         * goes straight to the DAO.
         */
        @Override
        public Pojo buscaPeloCodigo(int codigoBanco, int codigoAgencia, long numeroConta)
        {
                return getContaBancariaDAO().buscaPeloCodigo(codigoBanco, codigoAgencia, numeroConta);
        }

        /**
         * Number and agency become null while check digit and note become empty strings, and the
         * overdraft limit becomes 0.0.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Pojo limpa(Pojo pojo)
        {
                pojo.setAgenciaBancaria(null);
                pojo.setDv("");
                pojo.setLimiteMaximoChequeEspecial(0.0);
                pojo.setNumero(null);
                pojo.setObservacao("");

                return super.limpa(pojo);
        }

        /**
         * Keeps the accounts whose number starts with the given prefix. For example, "12" keeps
         * 123 and 12 but drops 312. A null prefix gives an empty list. Any exception, such as an
         * account with a null number, is logged and the accounts gathered so far are returned.
         */
        protected Collection<Pojo> filtraContasBancarias(Collection<Pojo> contas, String numero)
        {

                Collection<Pojo> novaListaContas = new ArrayList<Pojo>();

                logger.debug("Entrando em filtraCidades(Collection cidades, String nomeCidade)");

                try
                {

                        if (numero != null)
                        {
                                for (Pojo conta : contas)
                                        if (conta.getNumero().toString().startsWith(numero.toString()))
                                        {
                                                novaListaContas.add(conta);
                                        }
                        }
                }
                catch (Exception e)
                {
                        logger.error(e.getMessage());
                }

                return novaListaContas;
        }

        @SuppressWarnings("unchecked")
        protected ContaBancariaDAO<Pojo> getContaBancariaDAO()
        {
                return (ContaBancariaDAO<Pojo>) getDao();
        }

        /**
         * Overrides the GenericBO hook of this name. It creates the access record linking the new
         * account to the users selected on it.
         */
        @Override
        protected void aposInclusao(Pojo pojo)
        {

                ControleAcessoContaBancaria controleAcesso = new ControleAcessoContaBancaria();

                controleAcesso.setContaBancaria(pojo);
                controleAcesso.setUsuarios(pojo.getUsuariosAcesso());

                this.getCadastroAcessoContaBancariaFacade().inclui(controleAcesso);
        }

        /**
         * Merges the selected users into the existing access record. If there is no record, one is
         * created as on insertion. If the record's user list is null, nothing is changed and
         * altera is not called.
         */
        @Override
        protected void aposAlteracao(Pojo pojo)
        {
                ControleAcessoContaBancaria controleAcesso = this.getCadastroAcessoContaBancariaFacade().buscaPorContaBancaria(pojo);
                if (controleAcesso != null)
                {
                        List<Usuario> usuariosAdicionar = new ArrayList<Usuario>();
                        List<Usuario> usuariosRemover = new ArrayList<Usuario>();
                        if (controleAcesso.getUsuarios() != null)
                        {
                                // Users selected on the pojo but missing from the record are
                                // added. Users in the record are removed only if they belong to
                                // the current branch and are no longer selected. For example,
                                // record {A in branch 1, B in branch 2}, selection {C}, current
                                // branch 1 gives {B, C}.
                                for (Usuario usuarioAdd : pojo.getUsuariosAcesso())
                                {
                                        if (!controleAcesso.getUsuarios().contains(usuarioAdd))
                                                usuariosAdicionar.add(usuarioAdd);
                                }

                                for (Usuario usuarioRm : controleAcesso.getUsuarios())
                                {
                                        if (usuarioRm.getFiliais().contains(this.getAcessoService().getFilial()))
                                        {
                                                if (!pojo.getUsuariosAcesso().contains(usuarioRm))
                                                        usuariosRemover.add(usuarioRm);
                                        }
                                }

                                // Changes are collected first and applied after both loops, so the
                                // record's list is never modified while it is being iterated.
                                controleAcesso.getUsuarios().addAll(usuariosAdicionar);
                                controleAcesso.getUsuarios().removeAll(usuariosRemover);

                                this.getCadastroAcessoContaBancariaFacade().altera(controleAcesso);
                        }
                }
                else
                {
                        controleAcesso = new ControleAcessoContaBancaria();
                        controleAcesso.setContaBancaria(pojo);
                        controleAcesso.setUsuarios(pojo.getUsuariosAcesso());

                        this.getCadastroAcessoContaBancariaFacade().inclui(controleAcesso);
                }
        }

        public AgenciaBancariaBO<AgenciaBancaria> getAgenciaBancariaBO()
        {
                return agenciaBancariaBO;
        }

        public void setAgenciaBancariaBO(AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO)
        {
                this.agenciaBancariaBO = agenciaBancariaBO;
        }

        /**
         * Throws when the service was never injected, which makes aposAlteracao fail once it
         * reaches the removal loop.
         */
        public AcessoService<Permissao> getAcessoService()
        {
                if (acessoService == null)
                {
                        throw new ConfigurationException("Serviço de acesso não configurado.");
                }
                return acessoService;
        }

        /**
         * Seta o valor da propriedade acessoService
         * 
         * @param acessoService
         *                o acessoService a ser setado
         */
        public void setAcessoService(AcessoService<Permissao> acessoService)
        {
                this.acessoService = acessoService;
        }

        /**
         * @return A facade do controle de acesso a conta bancaria.
         */
        public ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> getCadastroAcessoContaBancariaFacade()
        {
                if (this.cadastroAcessoContaBancariaFacade == null)
                {
                        throw new ConfigurationException("A fachada de Controle de Acesso de conta bancária não foi configurado corretamente.");
                }

                return this.cadastroAcessoContaBancariaFacade;
        }

        /**
         * Seta a fachada de controle de acesso de conta bancária.
         * 
         * @param cadastroAcessoContaBancariaFacade
         *                A fachada de controle de acesso de bancária a ser
         *                setada.
         */
        public void setCadastroAcessoContaBancariaFacade(ControleAcessoContaBancariaFacade<ControleAcessoContaBancaria> cadastroAcessoContaBancariaFacade)
        {
                this.cadastroAcessoContaBancariaFacade = cadastroAcessoContaBancariaFacade;
        }

        /**
         * @return O valor BO Conta Contábil.
         */
        public ContaContabilBO<ContaContabil> getContaContabilBO()
        {
                if (this.contaContabilBO == null)
                {
                        throw new ConfigurationException("O BO de conta contábil não foi configurado com sucesso.");
                }

                return this.contaContabilBO;
        }

        /**
         * Seta o Bo de conta contábil
         * 
         * @param contaContabilBO
         *                O contaContabilBO a ser setado.
         */
        public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO)
        {
                this.contaContabilBO = contaContabilBO;
        }

}
