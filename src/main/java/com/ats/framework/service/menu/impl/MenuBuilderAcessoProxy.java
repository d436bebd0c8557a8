/*
 * Wraps another MenuBuilder and gives each session its own copy of the menu tree, pruned to the
 * items the permission rules accept. The pruned copy and the version it was built from are stored
 * as session attributes through BaseSessaoService. A counter shared by all sessions goes up when
 * the target reports new data. Any session holding another version, or no cached menu, rebuilds
 * its copy on the next getItens. Lookups by view name go straight to the target and are not
 * filtered. target, sessaoService and regrasPermissao must be set first; their getters throw
 * ConfigurationException otherwise.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.BaseSessaoService;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menuV2.ItemMenuInterface;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MenuBuilderAcessoProxy implements MenuBuilder {

    private static final String CHAVE_MENU_SESSAO = "menu.opcoesDisponiveis";
    private static final String CHAVE_VERSAO_SESSAO = "menu.versaoOpcoesDisponiveis";
    /**
     * Shared by all sessions and compared with the version each session stored.
     */
    private final AtomicInteger versao = new AtomicInteger();
    private BaseSessaoService sessaoService;
    private Predicate<ItemMenuInterface>[] regrasPermissao;
    private MenuBuilder target;

    @Override
    public Collection<AtsMenuItem> getItens() {

        Collection<AtsMenuItem> menu = null;

        // The session cache is used only when nothing asks for a reload; otherwise menu stays null
        // and is rebuilt below.
        if ( !requerCarregamento() ) {
            menu = getCacheOpcoesMenu();
        }

        if ( menu == null ) {
            // The check runs before getTarget().getItens(), which reloads the target and clears
            // its flag. Example: sessions hold version 3, the target changes, and this session
            // moves the counter to 4. Other sessions still hold 3, so they rebuild too.
            if ( getTarget().requerCarregamento() ) {
                versao.incrementAndGet();
            }
            Integer versaoMenu = Integer.valueOf( versao.get() );
            // Filtering removes items in place, so it works on the result of ClassUtil.copiaObjeto
            // rather than on the collection the target returned.
            menu = copia( getTarget().getItens() );
            filtraItens( menu );
            setCacheOpcoesMenu( menu );
            getSessaoService().setAtributo( CHAVE_VERSAO_SESSAO, versaoMenu );
        }

        return menu;
    }

    @Override
    public AtsMenuItem getItemView(String nomeView) {
        return getTarget().getItemView( nomeView );
    }

    @Override
    public boolean requerCarregamento() {

        // A missing session version is null, and Integer.equals(null) is false, so a new session
        // always rebuilds.
        if ( getTarget().requerCarregamento() || getCacheOpcoesMenu() == null
                || !Integer.valueOf( versao.get() ).equals( getSessaoService().getAtributo( CHAVE_VERSAO_SESSAO ) ) ) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if at least one item survives. Rejected items are collected first and removed
     * after the loop, because removing while iterating would break the iterator. A null or empty
     * collection returns false.
     */
    private boolean filtraItens(Collection<AtsMenuItem> menu) {

        if ( NullUtil.isEmpty( menu ) ) {
            return false;
        }

        boolean possuiItem = false;
        List<AtsMenuItem> remover = new ArrayList<AtsMenuItem>();

        for ( AtsMenuItem item : menu ){
            if ( !filtraItem( item ) ) {
                remover.add( item );
            } else {
                possuiItem = true;
            }
        }

        menu.removeAll( remover );

        return possuiItem;
    }

    private boolean filtraItem(AtsMenuItem item) {

        // The children are always pruned first. A parent that fails the rules is still kept when
        // any child survives. Example: a parent is denied but one of its two children is allowed,
        // so the parent stays with only that child.
        if ( filtraItens( item.getItens() ) || temPermissao( item ) ) {
            return true;
        }

        return false;
    }

    private boolean temPermissao(AtsMenuItem item) {

        // Every rule must accept the item; an empty rule array accepts every item.
        for ( Predicate<ItemMenuInterface> regra : getRegrasPermissao() ) {
            if ( ! regra.apply(item) ) {
                return false;
            }
        }

        return true;
    }

    private Collection<AtsMenuItem> copia( Collection<AtsMenuItem> itens) {
        return ClassUtil.copiaObjeto( itens );
    }

    @SuppressWarnings("unchecked")
    private Collection<AtsMenuItem> getCacheOpcoesMenu() {
        // Returns whatever is stored under the key, or null before the first build in this
        // session.
        return (Collection<AtsMenuItem>) getSessaoService().getAtributo( CHAVE_MENU_SESSAO );
    }

    private void setCacheOpcoesMenu(Collection<AtsMenuItem> menu) {
        getSessaoService().setAtributo( CHAVE_MENU_SESSAO, menu );
    }

    public MenuBuilder getTarget() {
        if ( target == null ) {
            throw new ConfigurationException( "Menu builder a ser \"proxeado\" não foi informado." );
        }

        return target;
    }

    public void setTarget(MenuBuilder target) {
        this.target = target;
    }

    public BaseSessaoService getSessaoService() {
        if ( sessaoService == null ) {
            throw new ConfigurationException( "Serviço de controle de sessão não configurado." );
        }

        return sessaoService;
    }

    public void setSessaoService(BaseSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

    public Predicate<ItemMenuInterface>[] getRegrasPermissao() {
        if ( regrasPermissao == null ) {
            throw new ConfigurationException( "Regras de autorização de acesso aos menus não foram informadas." );
        }

        return regrasPermissao;
    }

    public void setRegrasPermissao(Predicate<ItemMenuInterface>[] regrasPermissao) {
        this.regrasPermissao = regrasPermissao;
    }
}
