/*
 * Master-detail variant whose include step does not build a POJO from the submitted fields.
 * Instead it looks up an existing record by an alphanumeric key and appends it to the detail
 * collection. The key is read from the field map under campoChave, "chave" by default, and
 * resolved through the injected SimpleLookupFacade. After validation the record is added, the
 * return value is computed and the whole collection is serialized back to a string.
 */
package com.ats.framework.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * <p>
 * Implementação simples para SimpleAtsMestreDetalhe usando chaves alfanuméricas para identificar um POJO.
 * </p>
 */
public class SimpleAtsMestreDetalhe<Pojo extends Persistent, 
                                    Validacao extends ValidationService<Pojo>> 
   extends GenericAtsMestreDetalhe< Pojo, Validacao > {

   private static final Logger logger = Logger.getLogger( SimpleAtsMestreDetalhe.class );
   
   private SimpleLookupFacade<Pojo> lookupFacade;
   private String campoChave;
   
   
   public String getCampoChave() {
      // Null means unset and falls back to "chave"; any other value names the field that carries
      // the key.
      if( campoChave == null ) {
         return "chave";
      }
      return campoChave;
   }
   

   public void setCampoChave( String campoChave ) {
      this.campoChave = campoChave;
   }
   

   public SimpleLookupFacade< Pojo > getLookupFacade() {
      if( lookupFacade == null ) {
         throw new ConfigurationException( "Fachada de lookup não configurada." );
      }
      return lookupFacade;
   }
   

   public void setLookupFacade( SimpleLookupFacade< Pojo > lookupFacade ) {
      this.lookupFacade = lookupFacade;
   }
   

   @Override
   public Boolean incluiPojo() {
      logger.debug( "Entrando em incluiPojo()" );
      // A missing key or an unknown record throws ValidationException from populaObjeto, so those
      // cases leave incluiPojo by exception rather than by returning false.
      populaObjeto();
      if( validaInclusaoMestreDetalhe() ) {
         @SuppressWarnings( "unchecked" )
         Collection<Persistent> col = (Collection<Persistent>)getColecao();
         col.add( getPojo() );
         setRetorno( processaRetorno() );
         // Re-serializes the updated collection so the caller receives it with the new record
         // included.
         setColecaoSerializada( StringSerializationUtils.objetoParaString( getColecao() ) );

         return true;
      }
      else {
         return false;
      }
   }
   
   @Override
   public void populaObjeto() {
      String chave = getChave();
      
      if( NullUtil.isEmpty( chave ) ) {
         throw new ValidationException( "Chave não informada." );
      }
      
      Pojo pojo = getLookupFacade().lookupPorChave( chave );
      
      if( pojo == null ) {
         throw new ValidationException( "Registro não encontrado." );
      }
      
      setPojo( pojo );
   }


   protected String getChave() {
      // Unchecked cast: values stored by efetuaOperacao are Strings, and an absent field gives
      // null.
      return (String)getCamposValores().get( getCampoChave() );
   }
}
