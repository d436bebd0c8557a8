/*
 * Resolves a window name to its display data (URL, title, width, height) and marks the result with
 * an access-denied URL when the current user may not open that window. The name-to-window map is
 * built on the first lookup from every META-INF/menu-config.xml on the classpath, read through
 * XStream, and then kept in the instance. Each lookup works on a copy of the stored entry, so the
 * access check can rewrite URL and title without touching the shared map. The access check needs a
 * current JSF context, from which it fetches the access-control service.
 */
package com.ats.framework.view.dwr;

import com.ats.framework.exception.AuthorizationException;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.util.IOUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_tomahawk.util.ClassUtils;

public class AtsWindowManager implements Serializable {
   
   private static final long serialVersionUID = -8788575056159885119L;
   
   private static final Logger logger = Logger.getLogger( AtsWindowManager.class );
   
   
   /**
    * Window data keyed by window name; null until getRegrasNavegacao builds it or
    * setRegrasNavegacao supplies it.
    */
   private Map< String, DadosJanela > regrasNavegacao = null;
   
   
   /**
    * Construtor padrão.
    */
   public AtsWindowManager() {
      super();
   }
   
   
   /**
    * Busca os dados da janela registrada com o nome informado e verifica a permissão de acesso.
    * @param nomeView
    * @return
    */
   public DadosJanela buscaDadosJanela( String nomeView ) {
      logger.debug( "Entrando em buscaDadosJanela(" + nomeView + ")" );
      
      // The entry is copied because checaPermissaoAcesso may overwrite its URL and title; without
      // the copy, one denied user would leave the cached entry pointing to acesso.negado for every
      // later caller. An unknown name yields null here.
      DadosJanela dadosJanela = copiaJanela( getRegrasNavegacao().get( nomeView ) );
      
      logger.debug( "Encontrado: " + nomeView );
      
      // The boolean result is ignored; a denial reaches the caller only as url "acesso.negado"
      // with an explanatory title on the returned copy.
      checaPermissaoAcesso( dadosJanela );
      
      return dadosJanela;
   }
   
   
   /**
    * Copies all five fields into a new object, name and URL through the constructor; null in gives
    * null out.
    */
   private static DadosJanela copiaJanela( DadosJanela origem ) {
      if( origem == null ) {
         return null;
      }
      DadosJanela copia = new DadosJanela( origem.getNome(), origem.getUrl() );
      copia.setTitulo( origem.getTitulo() );
      copia.setLargura( origem.getLargura() );
      copia.setAltura( origem.getAltura() );
      return copia;
   }
   
   
   protected Map< String, DadosJanela > getRegrasNavegacao() {
      // The map is built once, and later calls return the same instance. A map passed to
      // setRegrasNavegacao beforehand skips the classpath scan.
      if( regrasNavegacao == null ) {
         regrasNavegacao = montaRegrasNavegacao();
      }
      return regrasNavegacao;
   }
   
   
   /**
    * @param regrasNavegacao
    */
   protected void setRegrasNavegacao( Map< String, DadosJanela > regrasNavegacao ) {
      this.regrasNavegacao = regrasNavegacao;
   }
   
   
   /**
    * Monta as regras de navegação a partir de todos os META-INF/menu-config.xml do classpath.
    * @return
    */
   protected Map< String, DadosJanela > montaRegrasNavegacao() {
      logger.debug( "Entrando em montaRegrasNavegacao()" );
      
      Map< String, DadosJanela > regras = new HashMap< String, DadosJanela >();
      
      XStream xs = new XStream( new DomDriver() );
      // Permits types under the com.ats packages, DadosJanela among them, to be created during
      // deserialization.
      xs.allowTypesByWildcard(new String[] { "com.ats.**" });
      
      // With these aliases, a file whose root is configuracaoMenu and holds janela elements
      // becomes a list of DadosJanela, each filled by field name.
      xs.alias( "configuracaoMenu", ArrayList.class );
      xs.alias( "janela", DadosJanela.class );
      
      // Every copy of the resource on the classpath is read, for example one per jar that contains
      // a menu file.
      Iterator< URL > it = ClassUtils.getResources( "META-INF/menu-config.xml", this );
      while( it.hasNext() ) {
         URL url = it.next();
         
         logger.debug( "Carregando " + url );
         
         InputStream in = null;
         
         try {
            in = url.openStream();
            
            @SuppressWarnings( "unchecked" )
            Collection< Object > col = (Collection< Object >)xs.fromXML( in );
            
            logger.error( "Configuração: " + col );
            
            // Only DadosJanela items are kept. A name repeated within or across files keeps the
            // one read last, so the result depends on resource order.
            for( Iterator< Object > it2 = col.iterator(); it2.hasNext(); ) {
               Object obj = it2.next();
               if( obj instanceof DadosJanela ) {
                  DadosJanela janela = (DadosJanela)obj;
                  
                  logger.debug( "Incluindo " + janela );
                  
                  regras.put( janela.getNome(), janela );
               }
            }
         }
         catch( IOException e ) {
            // An unreadable file is logged and skipped, and the remaining files still load.
            logger.error( "Erro ao abrir " + url, e );
         }
         finally {
            IOUtil.fecha( in );
         }
      }
      
      return regras;
   }
   
   
   /**
    * @param janela
    */
   protected boolean checaPermissaoAcesso( DadosJanela janela ) {
      logger.debug( "Entrando em checaPermissaoAcesso(" + janela + ")" );
      
      // Login is checked before the per-window permission, so an anonymous user gets the
      // not-connected title rather than the not-authorized one. Either denial rewrites the given
      // object's URL and title and returns false.
      AcessoCadastroService service = getAcessoService();
      
      if( !service.logado() ) {
         janela.setUrl( "acesso.negado" );
         janela.setTitulo( "Usuário não conectado ao sistema." );
         logger.warn( "Usuário não conectado ao sistema." );
         
         return false;
      }
      
      if( !service.temPermissao( janela.getNome() ) ) {
         janela.setUrl( "acesso.negado" );
         janela.setTitulo( "Usuário não autorizado a acessar este módulo." );
         logger.warn( "Usuário não autorizado a acessar este módulo." );
         
         return false;
      }
      
      return true;
   }
   
   
   /**
    * Obtém o serviço de controle de acesso a partir do contexto do JSF.
    * @return
    */
   protected AcessoCadastroService getAcessoService() {
      // Outside a JSF request there is no current FacesContext, so the service cannot be resolved
      // and an AuthorizationException is thrown.
      FacesContext ctx = FacesContext.getCurrentInstance();
      if( ctx == null ) {
         throw new AuthorizationException( "Contexto do JSF não encontrado." );
      }
      
      // Evaluates #{acessoService} against the JSF application; if the binding yields null, an
      // AuthorizationException is thrown as well.
      AcessoCadastroService service = (AcessoCadastroService)ctx.getApplication().
            createValueBinding( "#{acessoService}" ).getValue( ctx );
      if( service == null ) {
         throw new AuthorizationException( "Serviço de controle de acesso não encontrado." );
      }
      
      return service;
   }
   
   /**
    * Serializable holder for one window. Width and height are Integer, so either stays null when a
    * menu file leaves it out.
    */
   public static class DadosJanela implements Serializable {
      private String nome;
      private String url;
      private String titulo;
      private Integer largura;
      private Integer altura;
      
      public DadosJanela() {
      }
      
      /**
       * @param nome
       * @param url
       */
      public DadosJanela( String nome, String url ) {
         this();
         setNome( nome );
         setUrl( url );
      }
      

      /**
       * @return the altura
       */
      public Integer getAltura() {
         return altura;
      }
      

      /**
       * @param altura the altura to set
       */
      public void setAltura( Integer altura ) {
         this.altura = altura;
      }
      

      /**
       * @return the largura
       */
      public Integer getLargura() {
         return largura;
      }
      

      /**
       * @param largura the largura to set
       */
      public void setLargura( Integer largura ) {
         this.largura = largura;
      }
      

      /**
       * @return the titulo
       */
      public String getTitulo() {
         return titulo;
      }
      

      /**
       * @param titulo the titulo to set
       */
      public void setTitulo( String titulo ) {
         this.titulo = titulo;
      }
      

      /**
       * @return the url
       */
      public String getUrl() {
         return url;
      }
      

      /**
       * @param url the url to set
       */
      public void setUrl( String url ) {
         this.url = url;
      }
      

      /**
       * @return the nome
       */
      public String getNome() {
         return nome;
      }
      

      /**
       * @param nome the nome to set
       */
      public void setNome( String nome ) {
         this.nome = nome;
      }
   }
}
