package com.wellaren.service.forum;

/** An answer of the forum server: success, the server's message on failure, and what it sent. */
public final class ApiResult<T> {
	public boolean success;
	public String message;
	public T data;
}
