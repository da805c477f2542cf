package com.lorsaria.softwaresystemupdate.datalayers.model;

/**
 * The consent server's answer to a posted selection; nothing in it is read.
 */
public class ConsentResponse {
}
