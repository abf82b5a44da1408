package com.symeto.huiche.base;

public enum ListState
{

	//在创建时刷新
	INITING,
	//下拉刷新
	REFERSHING,
	//上拉加载
	LOADINGMORE,
	//空闲中，可用
	FREE,
	//搜索模式
	SEARCH,
	//关键词搜索
	KEYWORD

}
