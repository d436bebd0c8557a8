/*
 * Manages the accounting mask configured for each branch, on top of GenericBO. Insert, update and
 * validation all run the same two checks in the same order. First the branch is reloaded through
 * the injected FilialBO and must exist. Then the mask must match a pattern of '#' runs joined by
 * single dots. Update reloads the stored record and copies only branch and mask onto it. Branch
 * lookups query by example with only the branch set, and the no-argument getMascara takes the
 * branch from the access service, which must be injected.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ConfContabilFilialBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.dao.ConfContabilFilialDAO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ConfContabilFilialBOImpl<Pojo extends ConfContabilFilial> extends GenericBO<Pojo, Long> implements ConfContabilFilialBO<Pojo>
{

        private static final long serialVersionUID = 3051899541475908951L;

        private static final Logger logger = Logger.getLogger(ConfContabilFilialBOImpl.class);

        /**
         * Reloads the branch during validation, and the loaded branch (or null) replaces the one
         * on the pojo.
         */
        private FilialBO<Filial> filialBO;

        /**
         * Read only through getAcessoService, which throws ConfigurationException if it was never
         * injected.
         */
        private AcessoBasicoService<PermissaoAcessoCadastro> acessoService;

        @Override
        public void altera(Pojo pojo)
        {
                logger.debug("ALTERANDO pojo.");

                // Only the branch and the mask are copied onto the reloaded record. Any other
                // field changed on the incoming pojo is not saved. If either check fails, nothing
                // is stored and a ValidationException is thrown.
                Pojo pj = recarregaPojo(pojo);

                pj.setFilial(pojo.getFilial());
                pj.setMascaraContabil(pojo.getMascaraContabil());
                if (validaFilialConfContabil(pj) && validaMascaraContabilFilial(pj))
                        super.altera(pj);
                else
                        throw new ValidationException("A filial ou a máscara informada não é válida");
        }

        /**
         * When no stored record matches, a blank ConfContabilFilial is returned that carries only
         * the argument's id and version, so altera still has an object to copy branch and mask
         * onto.
         */
        @SuppressWarnings("unchecked")
        protected Pojo recarregaPojo(Pojo pojo)
        {
                Pojo pj = busca(pojo);
                if (pj == null)
                {
                        pj = (Pojo) new ConfContabilFilial();
                        pj.setId(pojo.getId());
                        pj.setVersion(pojo.getVersion());
                }
                return pj;
        }

        @Override
        public void inclui(Pojo pojo)
        {
                logger.debug("INCLUINDO Pojo");
                // Because && short-circuits, the mask is not examined when the branch is not
                // found.
                if (validaFilialConfContabil(pojo) && validaMascaraContabilFilial(pojo))
                        super.inclui(pojo);
                else
                        throw new ValidationException("A máscara inf");
        }

        /**
         * An empty mask fails validaMascaraContabilFilial, so a cleared object cannot be saved
         * until a mask is filled in.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Pojo limpa(Pojo pojo)
        {
                pojo.setFilial(new Filial());
                pojo.setMascaraContabil("");
                return super.limpa(pojo);
        }

        /**
         * A failing branch or mask always throws, each with its own message, so false can only
         * come from super.valida.
         */
        @Override
        public boolean valida(Pojo pojo)
        {
                if (validaFilialConfContabil(pojo))
                        if (validaMascaraContabilFilial(pojo))
                                return super.valida(pojo);
                        else
                                throw new ValidationException("A máscara informada não é válida. Deve conter apenas o caracter '#' ou caracter '.'");
                else throw new ValidationException("A filial informada não é válida");

        }

        /**
         * The mask must start with one or more '#' and then have one or more groups of a single
         * '.' followed by '#' characters. For example, '#.##.###' matches, while '###' (no dot),
         * '#..#', '.#' and '#.' fail. A null pojo yields false.
         */
        protected boolean validaMascaraContabilFilial(Pojo pojo)
        {
                String expressao = "(^[#]+)((([.]{1})([#]+))+)$";

                if (pojo != null)
                {
                        Pattern pattern = Pattern.compile(expressao);
                        Matcher matcher = pattern.matcher(pojo.getMascaraContabil());
                        return matcher.matches();
                }
                return false;

        }

        /**
         * Replaces the pojo's branch with the one loaded through FilialBO, which is null when none
         * is found, and reports whether one was found. altera and inclui then save this loaded
         * branch.
         */
        @SuppressWarnings("unchecked")
        protected boolean validaFilialConfContabil(Pojo pojo)
        {
                if (pojo != null)
                {
                        Filial filial = getFilialBO().busca(pojo.getFilial());
                        pojo.setFilial(filial);
                        return filial != null;
                }

                return false;
        }

        public FilialBO<Filial> getFilialBO()
        {
                return filialBO;
        }

        public void setFilialBO(FilialBO<Filial> filialBO)
        {
                this.filialBO = filialBO;
        }

        /**
         * Returns the first element in the collection's iteration order, or null when the query
         * returns null or an empty collection.
         */
        @SuppressWarnings("unchecked")
        public Pojo buscarPorFilial(Filial filial)
        {

                Pojo pj = (Pojo) new ConfContabilFilial();
                pj.setFilial(filial);
                Collection<Pojo> configsContabilFilial = buscaPorExemplo(pj);
                if (configsContabilFilial != null && configsContabilFilial.size() > 0)
                        pj = configsContabilFilial.iterator().next();
                else
                        pj = null;

                return pj;
        }

        @Override
        public Collection<Filial> getListaFiliais()
        {
                // The list comes from the DAO, so getDao() must return a ConfContabilFilialDAO or
                // the cast in the helper fails.
                return getContaContabilFilialDAO().listaFiliaisDisponiveis();
        }

        @SuppressWarnings("unchecked")
        private ConfContabilFilialDAO<Pojo, Long> getContaContabilFilialDAO()
        {
                return (ConfContabilFilialDAO<Pojo, Long>) getDao();
        }

        @Override
        public String getMascara(Filial filial)
        {
                if (logger.isDebugEnabled())
                        logger.debug(new StringBuilder("Entrando em getMascara(").append(filial).append(")").toString());

                Pojo pojo = buscarPorFilial(filial);

                // A branch with no configuration gives null, not a default mask.
                if (pojo == null)
                        return null;

                return pojo.getMascaraContabil();

        }

        @Override
        public String getMascara()
        {
                return getMascara(getAcessoService().getFilial());
        }

        /**
         * Seta o valor do serviço de acesso.
         * 
         * @param acessoService
         *                O acessoService a ser setado.
         */
        public void setAcessoService(AcessoBasicoService<PermissaoAcessoCadastro> acessoService)
        {
                this.acessoService = acessoService;
        }

        /**
         * Retorna o servico de acesso
         * 
         * @return O acessoService.
         */
        public AcessoBasicoService<PermissaoAcessoCadastro> getAcessoService()
        {
                if (acessoService == null)
                {
                        throw new ConfigurationException("Serviço de controle de acesso não configurado.");
                }

                return acessoService;
        }

}
