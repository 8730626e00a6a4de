package test;
