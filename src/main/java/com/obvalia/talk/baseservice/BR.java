package com.obvalia.talk.baseservice;

//BR类是为了xml与java中传递变量
public class BR {
}
