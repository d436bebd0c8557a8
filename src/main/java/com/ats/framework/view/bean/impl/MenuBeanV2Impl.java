/*
 * Decides whether the new menu is shown and which action opens it. The allowed menu type comes
 * from the facade and is reused for 2 seconds. When that type lets the user choose, the user's
 * choice is also read from the facade and reused for 5 minutes. The start item is put in the
 * request map, so getItemMenuRequisicao can read it later in the same request.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.menuV2.ItemMenu;
import com.ats.framework.service.menuV2.MenuConfigFacade;
import com.ats.framework.service.menuV2.MenuV2Service;
import com.ats.framework.service.menuV2.TipoMenuPermitido;
import com.ats.framework.util.ExpiringReference;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.MenuBeanV2;
import com.ats.framework.view.helper.util.ViewUtil;

import javax.annotation.Resource;
import javax.faces.event.ValueChangeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuBeanV2Impl implements MenuBeanV2 {
   private static final Logger logger = LoggerFactory.getLogger(MenuBeanV2Impl.class);

   private MenuConfigFacade facade;
   private ExpiringReference<TipoMenuPermitido> tipoMenuPermitido;
   private ExpiringReference<Boolean> usaMenuNovo;
   private MenuV2Service menuV2Service;

   /**
    * True only for DEIXAR_ESCOLHER; isUsaMenuNovo asks the type itself through isPermiteEscolher
    * instead.
    */
   public boolean isPermiteSelecionarTipo() {
      if (getTipoMenuPermitido() == TipoMenuPermitido.DEIXAR_ESCOLHER) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean isUsaMenuNovo() {
      TipoMenuPermitido tipoPermitido = getTipoMenuPermitido();
      if (tipoPermitido.isPermiteEscolher()) {
         // A missing reference or a null get() result counts as no cached choice, so the facade
         // value is fetched and cached again for 5 minutes.
         Boolean usa = usaMenuNovo == null ? null : usaMenuNovo.get();
         if (usa == null) {
            usa = getFacade().isUsaMenuNovo();
            setUsaMenuNovo(usa);
         }
         return usa;
      } else {
         // When the user may not choose, the type alone fixes the answer and the cached choice is
         // ignored.
         return tipoPermitido.isUsaNovo();
      }
   }

   public void setUsaMenuNovo(boolean usaMenuNovo) {
      this.usaMenuNovo = ExpiringReference.expiraEmMinutos(usaMenuNovo, 5L);
   }

   public void trocaMenu(ValueChangeEvent e) {
      logger.info("Usa menu novo trocado para {}", isUsaMenuNovo());
      // Only the facade receives the new choice; the cached usaMenuNovo is left as is, so
      // isUsaMenuNovo can return the earlier value until that cache runs out.
      getFacade().setUsaMenuNovo(NullUtil.booleanNotNull((Boolean) e.getNewValue()));
   }

   @Override
   public String getAcaoMenuInicial() {
      if (!isUsaMenuNovo()) {
         return null;
      }
      ItemMenu inicio = getMenuV2Service().getInicio();
      // Stored even when null, so getItemMenuRequisicao reflects this call's result for the rest
      // of the request.
      ViewUtil.getRequestMap().put(CHAVE_ITEM_MENU, inicio);
      // An item with a pop-up yields the fixed outcome exibePopup; otherwise the item's own action
      // is returned.
      return inicio == null ? null : (NullUtil.isEmpty(inicio.getPopUp()) ? inicio.getAcao() : "exibePopup");
   }

   public ItemMenu getItemMenuRequisicao() {
      return (ItemMenu) ViewUtil.getRequestMap().get(CHAVE_ITEM_MENU);
   }

   private TipoMenuPermitido getTipoMenuPermitido() {
      TipoMenuPermitido tipo = tipoMenuPermitido == null ? null : tipoMenuPermitido.get();
      if (tipo == null) {
         tipo = getFacade().getTipoMenuPermitido();
         tipoMenuPermitido = ExpiringReference.expiraEmSegundos(tipo, 2L);
      }
      return tipo;
   }


   public MenuConfigFacade getFacade() {
      if (facade == null) {
         throw new ConfigurationException("Fachada de configuração de menu não informado.");
      }
      return facade;
   }

   @Resource(name = "menuConfigFacade")
   public void setFacade(MenuConfigFacade facade) {
      this.facade = facade;
   }

   public MenuV2Service getMenuV2Service() {
      if (menuV2Service == null) {
         throw new ConfigurationException("Serviço de menu não informado.");
      }
      return menuV2Service;
   }

   @Resource(name = "menuV2Service")
   public void setMenuV2Service(MenuV2Service menuV2Service) {
      this.menuV2Service = menuV2Service;
   }
}
