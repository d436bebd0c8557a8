<?xml version="1.0" encoding="UTF-8"?>
<databaseChangeLog xmlns="http://www.liquibase.org/xml/ns/dbchangelog" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.1.xsd">
<#list comandos as comando>
<#switch comando.tipo?string>
<#case "CREATE_TABLE">
<changeSet id="${comando.id}" author="${usuario?xml}">
<createTable tableName="${comando.nomeTabela}">
<#list comando.colunas as coluna>
<#if coluna.erro??><!-- ${coluna.erro?xml} --><#else>
<column name="${coluna.nome}" type="${coluna.tipo?xml}"><#if coluna.pk || coluna.notNull><constraints<#if coluna.pk> primaryKey="true"</#if><#if coluna.notNull> nullable="false"</#if>/></#if></column>
</#if>
</#list>
</createTable>
</changeSet>
<#break>
<#case "ADD_COLUMN">
<changeSet id="${comando.id}" author="${usuario?xml}">
<addColumn tableName="${comando.nomeTabela}">
<column name="${comando.coluna.nome}" type="${comando.coluna.tipo?xml}"><#if comando.coluna.notNull><constraints nullable="false"/></#if></column>
</addColumn>
</changeSet>
<#break>
<#case "ADD_FOREIGN_KEY">
<changeSet id="${comando.id}" author="${usuario?xml}">
<addForeignKeyConstraint constraintName="${comando.nomeFk}" baseTableName="${comando.nomeTabela}" baseColumnNames="${comando.coluna}" referencedTableName="${comando.tabelaRef}" referencedColumnNames="${comando.colunaRef}"/>
</changeSet>
<#break>
<#default>
<!-- ${comando.erro?xml} -->
</#switch>
</#list>
</databaseChangeLog>
