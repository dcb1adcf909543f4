package com.obvalia.talk.baseservice.data

/**
 * Marks a model class that is filled by Gson straight from a server JSON object: its property
 * names are the JSON keys.
 */
interface GsonParseData
