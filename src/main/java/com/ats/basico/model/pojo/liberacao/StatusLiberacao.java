package com.ats.basico.model.pojo.liberacao;

/**
 * A request stays AGUARDANDO_RESPOSTA until it is accepted or refused, as the constants' comments
 * describe.
 */
public enum StatusLiberacao {

	/** Representa o viay do controle que a liberação foi aceita **/
	LIBERADA, 
	
	/** Reprsenta viay do controle que a liberaçã foi negada **/
	RECUSADA, 
	
	/** Indica que a liberação está aguardando ser liberada/recusada **/
	AGUARDANDO_RESPOSTA,
	
	/** Indica que a liberação foi cancelada **/
	CANCELADA,
}
