/*
 * Converts a tree of AtsMenuItem into a tree of MyFaces NavigationMenuItem, recursing into
 * children and keeping the order of the source collection. Each item takes its label and icon from
 * the source item, and montaAcao builds its action. A converted item is marked split when its
 * group differs from the previous sibling's group. Items with neither an action nor children get a
 * placeholder JavaScript alert. Any exception while converting an item is wrapped in MenuException
 * naming that item.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.MenuException;
import com.ats.framework.service.menu.MenuConverter;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

public class MenuConverterImpl implements MenuConverter {

    private static final Logger logger = Logger.getLogger( MenuConverterImpl.class );

    @Override
    public Collection<NavigationMenuItem> converte(Collection<AtsMenuItem> origem) {

        logger.debug("Entrando em converte(origem)");

        // The JSON dump is built only when trace logging is on, so it costs nothing otherwise.
        if ( logger.isTraceEnabled() ) {
            logger.trace( new StringBuilder().append("Opções do menu: ")
                    .append( JSONUtil.toJSON( origem ) )
                    .toString() );
        }

        return converteItens( origem );
    }

    protected List<NavigationMenuItem> converteItens(Collection<AtsMenuItem> origem) {

        List<NavigationMenuItem> destino = new ArrayList<NavigationMenuItem>();
        // grupoAnt takes each item's group even when it is null. Example: groups 1, 1, 2 mark the
        // third item split. Groups 1, null, 2 mark none.
        Integer grupoAnt = null;

        for ( AtsMenuItem item : origem ) {
            NavigationMenuItem novo = converteItem( item );
            // The shown converteItem never returns null; the check covers overrides that skip an
            // item.
            if ( novo != null ) {

                if ( (grupoAnt != null) && (item.getGrupo() != null) ) {
                    if ( !grupoAnt.equals( item.getGrupo() ) ) {
                        novo.setSplit( true );
                    }
                }

                grupoAnt = item.getGrupo();
                destino.add( novo );
            }
        }

        return destino;
    }

    protected NavigationMenuItem converteItem(AtsMenuItem original) {

        if ( logger.isTraceEnabled() ) {
            logger.trace( new StringBuilder().append("Entrando em converteItem(")
                    .append( original )
                    .append(")").toString() );
        }

        try {
            NavigationMenuItem novo = new NavigationMenuItem(
                    original.getDescricao(),
                    montaAcao( original ),
                    original.getIcone(),
                    false
            );

            // Recursion builds the submenu. A null child collection makes the loop in
            // converteItens throw, and the catch below wraps that error.
            novo.setNavigationMenuItems( converteItens( original.getItens() ) );

            // A leaf with no action still gets a clickable placeholder.
            if ( NullUtil.isEmpty( novo.getAction() ) && NullUtil.isEmpty( novo.getNavigationMenuItems() ) ) {
                novo.setAction( "javascript:alert(\"Nao implementado\")" );
            }

            return novo;

        } catch (Exception e) {
            throw new MenuException( new StringBuilder().append( "Erro ao converter o item " )
                .append( original ).toString(), e );
        }

    }

    protected String montaAcao(AtsMenuItem item) {

        // A popup item becomes a janelaPopUp call with the description, target, parameter object,
        // height and width. Example: altura null and largura 800 give "..., 480, 800);", because
        // zero or null falls back to 480 high and 640 wide.
        if ( !NullUtil.isEmpty(item.getPopUp()) ) {
            StringBuilder sb = new StringBuilder();

            sb.append( "javascript:janelaPopUp(\"" );
            sb.append( item.getDescricao() );
            sb.append( "\", \"" );
            sb.append( item.getPopUp() );
            sb.append( "\", {" );
            sb.append( NullUtil.stringNotNull( item.getParametroPopUp() ) );
            sb.append( "}, " );
            sb.append( NullUtil.integerNotNull(item.getAltura()) != 0 ? item.getAltura() : 480 );
            sb.append( ", " );
            sb.append( NullUtil.integerNotNull(item.getLargura()) != 0 ? item.getLargura() : 640 );
            sb.append( ");" );

            return sb.toString();
        } else {
            // Empty actions and EL expressions containing "#{" pass through unchanged. Other
            // actions are prefixed, so "clientes" becomes "menu-clientes".
            return (NullUtil.isEmpty(item.getAcao()) || item.getAcao().contains("#{")
                ? item.getAcao()
                : "menu-" + item.getAcao());
        }
    }
}
