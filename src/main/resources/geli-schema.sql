create table if not exists gl_user (userId bigint primary key, name varchar(45));
create table if not exists gl_role (roleId bigint primary key, name varchar(45));
create table if not exists gl_function (functionId varchar(45) primary key, name varchar(45));
create table if not exists gl_role_function (id bigint primary key, roleId bigint, functionId varchar(45));
create table if not exists gl_acl (aclId bigint primary key, resourceId varchar(200), userId bigint, roleId bigint);
create table if not exists gl_session (sessionId varchar(64) primary key, userId bigint, createAt timestamp null);
create table if not exists gl_id_generator (tableName varchar(64), keyName varchar(64), lastId bigint, primary key (tableName, keyName));
