/*
 * Carries out one master-detail operation requested with parallel lists of field names and values,
 * a serialized collection and a key. efetuaOperacao loads these inputs into the inherited state
 * and dispatches on the mode to the inherited include, change, delete, refresh or query step. It
 * then returns a result list, or throws DwrValidationException when the step reports failure.
 * Validation messages from the injected ValidationService become a DwrValidationException, and
 * MessageService warnings and errors go back under "alertas". Both services must be set first, or
 * their getters throw ConfigurationException.
 */
package com.ats.framework.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DwrValidationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class GenericAtsMestreDetalhe<Pojo extends Identifiable<Long>, Validacao extends ValidationService<Pojo>> 
                                    extends AbstractAtsMestreDetalhe<Pojo> implements AtsMestreDetalhe {
   
   /**
    * Serviço de validação.
    */
   private Validacao validationService;
   
   private MessageService messageService;
   
   
   /**
    * @return the validationService
    */
   public Validacao getValidationService() {
      if (validationService == null) {
         throw new ConfigurationException(
               "Ocorreu um problema durante a configuração do serviço de validação em GenericAtsMestreDetalhe#getValidationService()");
      }
      return validationService;
   }
   
   
   /**
    * @param validationService the validationService to set
    */
   public void setValidationService(Validacao validationService) {
      this.validationService = validationService;
   }
   
   public MessageService getMessageService() {
      if( messageService == null ) {
         throw new ConfigurationException( "Serviço de tratamento de mensagens não configurado." );
      }
      return messageService;
   }
   

   public void setMessageService( MessageService messageService ) {
      this.messageService = messageService;
   }
   

   @Override
   public ArrayList< Object > efetuaOperacao( String modo, 
                                               ArrayList< String > nomeCampo, 
                                               ArrayList< String > valorCampo, 
                                               String colecaoSerializada,
                                               String nomeInstanciaJavaScript, String chave ) {
      ArrayList< Object > retorno = new ArrayList<Object>();

      // LinkedHashMap keeps the request order. nomeCampo.get(i) pairs with valorCampo.get(i), a
      // repeated name keeps its last value, and valorCampo must be at least as long as nomeCampo.
      Map<String, Object> camposValores = new LinkedHashMap<String, Object>();
      
      
      setCamposDescendencia( getCamposDescendencia().trim() );
      
      for (int i = 0; i < nomeCampo.size(); i++) {
         camposValores.put(nomeCampo.get(i), valorCampo.get(i));
      }
      
      setCamposValores( camposValores );
      
      setColecaoSerializada(  colecaoSerializada );
      setNomeInstanciaJavaScript(  nomeInstanciaJavaScript );
      
      boolean flag = false;

      // Modes are matched exactly and case-sensitively. ALTERACAO and EXCLUSAO need a numeric
      // chave: "42" sets id 42, and a non-numeric key throws NumberFormatException. Any
      // unrecognized mode falls through to a query.
      if (modo.equals("INCLUSAO")) {
         flag = incluiPojo();
      } else if (modo.equals("ALTERACAO")) {
         getPojo().setId( Long.parseLong( chave ));
         flag = alteraPojo();
      } else if (modo.equals("EXCLUSAO")) {
         getPojo().setId( Long.parseLong( chave ) );
         flag = excluiPojo();
      } else if( modo.equals( "REFRESH" ) ) {
         flag = atualizaTabela();
      } else {
         getPojo().setId( Long.parseLong( chave ));
         flag = consultaPojo();
         // Only the query path puts the field map first, so its result is [fields, retorno,
         // serialized collection, extras]; the other modes return three entries.
         retorno.add( getCamposValores() );
      }
      
      if( flag ) {
         retorno.add( getRetorno() );
         retorno.add( getColecaoSerializada() );
         retorno.add( getRetornosAdicionais() );

         return retorno;
      } else {
         // The message names the mode in lower case, e.g. "Não foi possível efetuar a operação de
         // exclusao".
         throw new DwrValidationException(
               "Não foi possível efetuar a operação de " + modo.toLowerCase() );
      }
   }

   @Override
   public Boolean validaInclusaoMestreDetalhe() {
      // This method never returns false. If ValidationUtil.trataMensagens raises
      // ValidationException for the collected messages, it is rethrown as DwrValidationException
      // carrying the same list.
      ListaMensagens msg = new ListaMensagens();
      valida( msg );
      
      try {
         ValidationUtil.trataMensagens( msg );
         return true;
      } catch( ValidationException e ) {
         throw new DwrValidationException( msg, e );
      }
   }

   @Override
   public Boolean processaParaAtribuicao() {
      return true;
   }
   
   protected Map< String, Object > getRetornosAdicionais( ) {
      // TreeMap with the single key "alertas", holding the message service's warnings followed by
      // its errors.
      Map< String, Object > mapa = new TreeMap< String, Object >();
      
      mapa.put( "alertas" , CollectionUtil.joinedList( getMessageService().getWarns(), getMessageService().getErrors() ) );
      
      return mapa;
   }
   

   protected boolean valida( ListaMensagens msg ) {
      // Validates the current POJO, with an empty string as the second argument, and collects the
      // messages into msg.
      return getValidationService().valida( getPojo(), "", msg );
   }


}
